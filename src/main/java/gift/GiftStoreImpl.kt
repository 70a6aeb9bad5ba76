/*
 * Keeps the gift state of one live room in sync with an engine module and forwards actions to it.
 * Calls such as sendGift pass a method name and an argument map to the module. The subscription
 * made at construction routes state reports into three flows, exposed read-only through giftState,
 * and routes gift-received events to each registered listener.
 */
package gift

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.gift.Gift
import io.trtc.tuikit.atomicxcore.api.gift.GiftCategory
import io.trtc.tuikit.atomicxcore.api.gift.GiftListener
import io.trtc.tuikit.atomicxcore.api.gift.GiftState
import io.trtc.tuikit.atomicxcore.api.gift.GiftStatisticInfo
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList
import live.EngineModule
import live.read

/**
 * Gifts of one live room: sending and the gift catalogue go to GiftModule; its reports keep the
 * usable gifts and per-receiver statistics, and each gift received reaches the gift listeners.
 */
class GiftStoreImpl(private val liveID: String) : GiftStore() {
    /**
     * The engine module is scoped to this room by liveID; every call and report in this class goes
     * through it.
     */
    private val module = EngineModule("GiftModule", liveID)
    private val usableGifts = MutableStateFlow<List<GiftCategory>>(emptyList())
    /**
     * Starts as true until the module reports otherwise.
     */
    private val isGiftEnabled = MutableStateFlow(true)
    private val userGiftStatisticsList = MutableStateFlow<List<GiftStatisticInfo>>(emptyList())
    private val listeners = ListenerList<GiftListener>()

    /**
     * asStateFlow gives read-only views, so only onState can change these values.
     */
    override val giftState = GiftState(usableGifts.asStateFlow(), isGiftEnabled.asStateFlow(), userGiftStatisticsList.asStateFlow())

    init {
        // Subscribed once at construction; onState and onEvent are the only writers of the flows
        // and the only source of listener calls.
        module.subscribe(::onState, ::onEvent)
    }

    override fun sendGift(giftId: String, count: Int, receiverId: String, callback: CompletionHandler?) =
        module.call("sendGift", mapOf("giftID" to giftId, "count" to count, "receiverID" to receiverId), callback)

    override fun refreshUsableGifts(callback: CompletionHandler?) = module.call("refreshUsableGifts", emptyMap(), callback)

    override fun setGiftEnabled(enabled: Boolean, callback: CompletionHandler?) =
        module.call("setGiftEnabled", mapOf("enabled" to enabled), callback)

    override fun addGiftListener(listener: GiftListener?) = listeners.add(listener)

    override fun removeGiftListener(listener: GiftListener?) = listeners.remove(listener)

    /**
     * No callback is passed, so the outcome of setLanguage is never reported.
     */
    override fun setLanguage(language: String) = module.call("setLanguage", mapOf("language" to language), null)

    private fun onState(property: String, data: JsonObject) {
        // When read gives null, the current flow value is kept; unknown property names are
        // ignored.
        when (property) {
            "usableGifts" -> data.read<List<GiftCategory>>(property)?.let { usableGifts.value = it }
            "isGiftEnabled" -> data.read<Boolean>(property)?.let { isGiftEnabled.value = it }
            "userGiftStatisticsList" -> data.read<List<GiftStatisticInfo>>(property)?.let { userGiftStatisticsList.value = it }
        }
    }

    @Suppress("DEPRECATION")
    private fun onEvent(type: String, data: JsonObject) {
        // Only onReceiveGift events are handled; all other event types are dropped.
        if (type != "onReceiveGift") return
        // A missing gift, count or sender falls back to an empty Gift, 0 or an empty LiveUserInfo,
        // so listeners get non-null values; only the receiver may be null.
        val gift = data.read<Gift>("gift") ?: Gift()
        val count = data.read<Int>("count") ?: 0
        val sender = data.read<LiveUserInfo>("sender") ?: LiveUserInfo()
        val receiver = data.read<LiveUserInfo>("receiver")
        // Each listener gets both the deprecated callback, which is why deprecation is suppressed,
        // and the variant with the receiver, so implementations of either are served.
        listeners.notify {
            onReceiveGift(liveID, gift, count, sender)
            onReceiveGiftWithReceiver(liveID, gift, count, sender, receiver)
        }
    }
}
