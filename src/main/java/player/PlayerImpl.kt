/*
 * Drives one player of the engine's AtomicPlayer module through EngineBridge, passing its id with
 * each invoke. Each instance subscribes to the stateChanged and event channels and drops reports
 * whose id is not its own. onState updates the four flows behind PlayerState, and onEvent turns
 * events into PlayerListener calls. joinChannel and setView both use liveID, so the view receives
 * it whichever of the two is called first.
 */
package player

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.PlayerCode
import io.trtc.tuikit.atomicxcore.api.live.PlayerListener
import io.trtc.tuikit.atomicxcore.api.live.PlayerPlaybackStatus
import io.trtc.tuikit.atomicxcore.api.live.PlayerRenderRotation
import io.trtc.tuikit.atomicxcore.api.live.PlayerState
import io.trtc.tuikit.atomicxcore.api.live.PlayerStatistics
import io.trtc.tuikit.atomicxcore.api.live.SnapshotCallback
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * One AtomicPlayer's player over the engine's AtomicPlayer module. Each player's calls carry its own
 * id, so the engine's stateChanged and event reports reach only this player's state and listeners.
 */
class PlayerImpl {
    /**
     * Ids come from one shared counter, so instances get player_1, player_2 and so on, distinct
     * within the process.
     */
    private val id = "player_" + count.incrementAndGet()
    private val playbackStatus = MutableStateFlow(PlayerPlaybackStatus.IDLE)
    private val statistics = MutableStateFlow(PlayerStatistics())
    private val totalViewerCount = MutableStateFlow(0)
    private val metaData = MutableStateFlow<Map<String, String>>(emptyMap())
    private val listeners = ListenerList<PlayerListener>()
    private val state = PlayerState(playbackStatus.asStateFlow(), statistics.asStateFlow(), totalViewerCount.asStateFlow(), metaData.asStateFlow())
    private var view: AtomicLiveView? = null
    private var liveID = ""

    init {
        // The handler receives the player as a parameter rather than capturing this, and ignores
        // reports for other ids.
        EngineBridge.subscribeWeakly("AtomicPlayer.stateChanged", this) { player, id, json -> if (id == player.id) player.onState(json) }
        EngineBridge.subscribeWeakly("AtomicPlayer.event", this) { player, id, json -> if (id == player.id) player.onEvent(json) }
    }

    private fun onState(json: String) {
        val data = EngineBridge.parseJsonObject(json) ?: return
        // Reads the property name, then the field with that name; a report missing either is
        // dropped. Example: {"property":"totalViewerCount","totalViewerCount":12} sets
        // totalViewerCount to 12.
        val value = data.get(data.get("property")?.asString ?: return) ?: return
        // Unknown properties are ignored, and each metaData value is read with asString.
        when (data.get("property").asString) {
            "playbackStatus" -> playbackStatus.value = PlayerPlaybackStatus.parse(value.asInt)
            "statistics" -> EngineBridge.fromJson<PlayerStatistics>(value)?.let { statistics.value = it }
            "totalViewerCount" -> totalViewerCount.value = value.asInt
            "metaData" -> metaData.value = value.asJsonObject.entrySet().associate { it.key to it.value.asString }
        }
    }

    private fun onEvent(json: String) {
        val data = EngineBridge.parseJSON(json) ?: return
        val message = data["message"] as? String ?: ""
        // A missing code falls back to -1 and a missing reason to 0 before parse. onSeiReceived
        // decodes data as Base64 with flags 0 (DEFAULT); without a string, no listener is called.
        when (data["type"]) {
            "onPlayerError" -> listeners.notify { playerError(PlayerCode.parse((data["code"] as? Number)?.toInt() ?: -1), message) }
            "onLiveEnded" -> listeners.notify { liveEnded(PlayerListener.EndedReason.parse((data["reason"] as? Number)?.toInt() ?: 0)) }
            "onSeiReceived" -> (data["data"] as? String)?.let { listeners.notify { seiReceived(android.util.Base64.decode(it, 0)) } }
            "onKickedOut" -> listeners.notify { kickedOut(PlayerListener.KickedOutReason.parse((data["reason"] as? Number)?.toInt() ?: 0), message) }
        }
    }

    fun joinChannel(liveID: String, completion: CompletionHandler?) {
        // Stored before the invoke so that a later setView can pass the liveID on.
        this.liveID = liveID
        view?.setLiveID(liveID)
        EngineBridge.invokeWithCompletion("AtomicPlayer.joinChannel", mapOf("liveID" to liveID), completion, id)
    }

    fun leaveChannel() = EngineBridge.invoke("AtomicPlayer.leaveChannel", emptyMap(), id)

    fun addListener(listener: PlayerListener?) = listeners.add(listener)

    fun removeListener(listener: PlayerListener?) = listeners.remove(listener)

    fun setRenderRotation(rotation: PlayerRenderRotation) = EngineBridge.invoke("AtomicPlayer.setRenderRotation", mapOf("rotation" to rotation), id)

    /** The engine's current frame; null when it has none. */
    fun snapshot(callback: SnapshotCallback?) {
        EngineBridge.invokeWithResultHandler("AtomicPlayer.snapshot", emptyMap(), id) { _, _, _ -> callback?.onResult(null) }
    }

    fun startPlay(url: String) = EngineBridge.invoke("AtomicPlayer.startPlay", mapOf("url" to url), id)

    fun stopPlay() = EngineBridge.invoke("AtomicPlayer.stopPlay", emptyMap(), id)

    /** The view renders this player's live; a view set before joinChannel gets the liveID then. */
    fun setView(view: AtomicLiveView) {
        this.view = view
        // An empty liveID means joinChannel has not run yet, so the view gets it later from
        // joinChannel.
        if (liveID.isNotEmpty()) view.setLiveID(liveID)
    }

    fun setVolume(volume: Int) = EngineBridge.invoke("AtomicPlayer.setVolume", mapOf("volume" to volume), id)

    fun switchStream(url: String, completionHandler: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("AtomicPlayer.switchStream", mapOf("url" to url), completionHandler, id)

    fun enableAdvancedFeature(key: String, value: Any) = EngineBridge.invoke("AtomicPlayer.enableAdvancedFeature", mapOf("key" to key, "value" to value), id)

    fun getState(): PlayerState = state

    fun enableReceiveSeiMessage(enabled: Boolean, payloadType: Int) =
        EngineBridge.invoke("AtomicPlayer.enableReceiveSeiMessage", mapOf("enabled" to enabled, "payloadType" to payloadType), id)

    private companion object {
        // One counter for all instances; AtomicInteger keeps ids distinct even when players are
        // created on several threads.
        val count = AtomicInteger()
    }
}
