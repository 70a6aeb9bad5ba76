package io.trtc.tuikit.atomicxcore.api.live

/**
 * Audio/video statistics
 */
data class AVStatistics (
    /// User ID
    var userID: String = "",

    /// Video Bitrate
    var videoBitrate: Int = 0,

    /// Video width
    var videoWidth: Int = 0,

    /// Video height
    var videoHeight: Int = 0,

    /// Frame Rate
    var frameRate: Int = 0,

    /// Audio Sample Rate
    var audioSampleRate: Int = 0,

    /// Audio Bitrate
    var audioBitrate: Int = 0,
)
