package io.trtc.tuikit.atomicxcore.api.live

/**
 * Statistics of a live that has ended (endLive).
 */
class LiveStatisticsData {
    var totalViewers: Int = 0
    var totalGiftsSent: Int = 0
    var totalGiftCoins: Int = 0
    var totalUniqueGiftSenders: Int = 0
    var totalLikesReceived: Int = 0
    var totalMessageCount: Int = 0
    var liveDuration: Int = 0
}
