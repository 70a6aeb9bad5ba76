/*
 * Defines callbacks for a live pusher's kick-out, end and error events, with enums that turn raw
 * integer codes into reasons.
 */
package io.trtc.tuikit.atomicxcore.api.live

abstract class PusherListener {

    enum class KickedOutReason(val value: Int) {
        BY_ADMIN(0),
        BY_LOGGED_ON_OTHER_DEVICE(1),
        BY_SERVER(2),
        FOR_NETWORK_DISCONNECTED(3),
        FOR_LIVE_CHANNEL_EXPIRED(4);

        companion object {
            /**
             * Lookup from raw code to constant; parse returns BY_ADMIN for any code not listed, so
             * parse(9) gives BY_ADMIN.
             */
            private val valueMap = values().associateBy { it.value }

            @JvmStatic
            fun parse(value: Int): KickedOutReason = valueMap[value] ?: BY_ADMIN
        }
    }

    data class PusherSummary(
        val totalViewers: Int = 0,
        val totalGiftsSent: Int = 0,
        val totalGiftCoins: Int = 0,
        val totalUniqueGiftSenders: Int = 0,
        val totalLikesReceived: Int = 0,
        val totalMessageCount: Int = 0,
        val liveDuration: Int = 0
    )

    enum class EndedReason(val value: Int) {
        ENDED_BY_HOST(0),
        ENDED_BY_SERVER(1);

        companion object {
            /**
             * Unknown codes fall back to ENDED_BY_HOST.
             */
            private val valueMap = values().associateBy { it.value }

            @JvmStatic
            fun parse(value: Int): EndedReason = valueMap[value] ?: ENDED_BY_HOST
        }
    }

    /**
     * Every callback has an empty default body, so subclasses override only the events they need.
     */
    open fun kickedOut(reason: KickedOutReason, message: String) {}
    open fun liveEnded(reason: EndedReason, summary: PusherSummary?) {}
    open fun pusherError(code: PusherCode, message: String) {}

}
