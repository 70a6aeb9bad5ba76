package io.trtc.tuikit.atomicxcore.api.live

/**
 * Battle Info
 */
data class BattleInfo(
    /// Battle ID
    val battleID: String = "",

    /// Battle  Configuration
    val config: BattleConfig = BattleConfig(),

    /// Start Time
    val startTime: Long = 0,

    /// End Time
    val endTime: Long = 0,
)
