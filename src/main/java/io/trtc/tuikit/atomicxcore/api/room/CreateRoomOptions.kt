/*
 * Mutable room-creation settings: name, password and four disable flags for microphones, cameras,
 * screen sharing and messages, all false by default.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class CreateRoomOptions(
    var roomName: String = "",

    var password: String = "",

    var isAllMicrophoneDisabled: Boolean = false,

    var isAllCameraDisabled: Boolean = false,

    var isAllScreenShareDisabled: Boolean = false,

    var isAllMessageDisabled: Boolean = false
)
