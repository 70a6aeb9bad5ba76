package io.trtc.tuikit.atomicxcore.api.room

/**
 * Options of RoomStore.startRecording; the engine records with its defaults.
 */
class StartRecordingOptions
