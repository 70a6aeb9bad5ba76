package io.trtc.tuikit.atomicxcore.api.gift

/**
 * GiftStatisticInfo
 *
 * Represents gift statistics information for a user.
 */
data class GiftStatisticInfo(
    /**
     * User ID of the gift receiver.
     */
    val receiver: String = "",

    /**
     * Total number of gifts received by that user.
     */
    val totalGiftCount: Long = 0,

    /**
     * Total gift coins received by that user.
     */
    val totalGiftCoins: Long = 0,

    /**
     * Total number of gift senders who have sent gifts to that user.
     */
    val totalGiftSendersCount: Long = 0,
)
