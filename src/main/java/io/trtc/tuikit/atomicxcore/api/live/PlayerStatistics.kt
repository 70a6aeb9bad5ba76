package io.trtc.tuikit.atomicxcore.api.live

/**
 * Playback statistics: video size, frame rate and bitrates.
 */
data class PlayerStatistics(
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val videoFps: Int = 0,
    val videoBitrate: Int = 0,
    val audioBitrate: Int = 0
)
