package io.trtc.tuikit.atomicxcore.api.live

/**
 * Every field defaults to zero, so LiveSummaryData() is an empty summary. Equality compares all
 * seven fields.
 */
public data class LiveSummaryData(
    var totalDuration: Long = 0L,               // Total duration
    var totalViewers: Int = 0,                  // Total viewers
    var totalGiftsSent: Int = 0,                // Total gifts sent
    var totalGiftUniqueSenders: Int = 0,        // Number of distinct gifters
    var totalGiftCoins: Int = 0,                // Total gift coins
    var totalLikesReceived: Int = 0,            // Total likes received
    var totalMessageSent: Int = 0               // Total messages sent
)
