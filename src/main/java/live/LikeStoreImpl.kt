/*
 * Counts the likes of one live room. sendLike passes count to the engine and reports back only
 * completion. totalLikeCount changes only when the engine reports it, not when sendLike succeeds.
 * Each onReceiveLikesMessage event is relayed to the like listeners together with this room's id.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.LikeListener
import io.trtc.tuikit.atomicxcore.api.live.LikeState
import io.trtc.tuikit.atomicxcore.api.live.LikeStore
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/** Likes of one live room: sendLike goes to LikeModule, which reports the room's like total and each like received. */
class LikeStoreImpl(private val liveID: String) : LikeStore() {
    private val module = EngineModule("LikeModule", liveID)
    /**
     * Zero until the first totalLikeCount report.
     */
    private val totalLikeCount = MutableStateFlow(0L)
    private val listeners = ListenerList<LikeListener>()

    override val likeState = LikeState(totalLikeCount.asStateFlow())

    init {
        module.subscribe(::onState, ::onEvent)
    }

    override fun sendLike(count: Int, completion: CompletionHandler?) = module.call("sendLike", mapOf("count" to count), completion)

    override fun addLikeListener(listener: LikeListener?) = listeners.add(listener)

    override fun removeLikeListener(listener: LikeListener?) = listeners.remove(listener)

    private fun onState(property: String, data: JsonObject) {
        // A missing or unreadable total keeps the previous count.
        if (property == "totalLikeCount") data.read<Long>(property)?.let { totalLikeCount.value = it }
    }

    private fun onEvent(type: String, data: JsonObject) {
        if (type != "onReceiveLikesMessage") return
        // When the event has no total, the last reported total is used; for example, if the flow
        // holds 120, listeners get 120.
        val total = data.read<Long>("totalLikesReceived") ?: totalLikeCount.value
        val sender = data.read<LiveUserInfo>("sender") ?: LiveUserInfo()
        listeners.notify { onReceiveLikesMessage(liveID, total, sender) }
    }
}
