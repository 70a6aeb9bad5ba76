package io.trtc.tuikit.atomicxcore.api.live

/**
 * Battle Configuration
 */
data class BattleConfig (
    /// Duration
    var duration: Int = 0,

    /// Whether invited anchors are required to respond; true means they must respond, false means they don't need to
    var needResponse: Boolean = false,

    /// Extended Info
    var extensionInfo: String = "",
)
