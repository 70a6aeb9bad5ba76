/*
 * Mirrors the seats of one live room and relays admin actions on the local devices. Each seat,
 * featured-host and device method is one LiveSeatModule call. Enums such as SeatMode,
 * MoveSeatPolicy and DeviceControlPolicy are sent as their int value. The five flows behind
 * liveSeatState change only through this room's state reports, so a successful takeSeat or
 * lockSeat shows up in seatList only after the engine reports it. Events cover only the local
 * microphone and camera being opened or closed by an admin.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.AVStatistics
import io.trtc.tuikit.atomicxcore.api.live.DeviceControlPolicy
import io.trtc.tuikit.atomicxcore.api.live.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatListener
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatState
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.MoveSeatPolicy
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo
import io.trtc.tuikit.atomicxcore.api.live.SeatMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * Seats of one live room: seat calls go to LiveSeatModule, and the seats, canvas, speakers,
 * statistics and seat mode follow the module's state reports for this room.
 */
class LiveSeatStoreImpl(liveID: String) : LiveSeatStore() {
    /**
     * Bound to liveID: calls carry it, and other rooms' reports are dropped.
     */
    private val module = EngineModule("LiveSeatModule", liveID)
    private val seatList = MutableStateFlow<List<SeatInfo>>(emptyList())
    /**
     * A default LiveCanvas until the first canvas report.
     */
    private val canvas = MutableStateFlow(LiveCanvas())
    /**
     * Replaced whole by each report, never merged.
     */
    private val speakingUsers = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val avStatistics = MutableStateFlow<List<AVStatistics>>(emptyList())
    /**
     * FREE until the first seatMode report.
     */
    private val seatMode = MutableStateFlow(SeatMode.FREE)
    private val listeners = ListenerList<LiveSeatListener>()

    override val liveSeatState = LiveSeatState(seatList.asStateFlow(), canvas.asStateFlow(),
        speakingUsers.asStateFlow(), avStatistics.asStateFlow(), seatMode.asStateFlow())

    init {
        module.subscribe(::onState, ::onEvent)
    }

    /**
     * Sent as its int value, which onState reads back into a SeatMode.
     */
    override fun setSeatMode(mode: SeatMode, callback: CompletionHandler?) =
        module.call("setSeatMode", mapOf("mode" to mode.value), callback)

    override fun lockSeat(seatIndex: Int, callback: CompletionHandler?) =
        module.call("lockSeat", mapOf("seatIndex" to seatIndex), callback)

    override fun unlockSeat(seatIndex: Int, callback: CompletionHandler?) =
        module.call("unlockSeat", mapOf("seatIndex" to seatIndex), callback)

    /**
     * Sent under the key userID, whatever the parameter's spelling.
     */
    override fun kickUserOutOfSeat(userId: String?, callback: CompletionHandler?) =
        module.call("kickUserOutOfSeat", mapOf("userID" to userId), callback)

    override fun addLiveSeatEventListener(listener: LiveSeatListener?) = listeners.add(listener)

    override fun removeLiveSeatEventListener(listener: LiveSeatListener?) = listeners.remove(listener)

    override fun takeSeat(seatIndex: Int, callback: CompletionHandler?) =
        module.call("takeSeat", mapOf("seatIndex" to seatIndex), callback)

    override fun leaveSeat(callback: CompletionHandler?) = module.call("leaveSeat", emptyMap(), callback)

    override fun setFeaturedHost(userId: String, callback: CompletionHandler?) =
        module.call("setFeaturedHost", mapOf("userID" to userId), callback)

    override fun revokeFeaturedHost(userId: String, callback: CompletionHandler?) =
        module.call("revokeFeaturedHost", mapOf("userID" to userId), callback)

    /**
     * A null policy falls back to ABORT_WHEN_OCCUPIED before its value is taken.
     */
    override fun moveUserToSeat(userId: String?, targetIndex: Int, policy: MoveSeatPolicy?, callback: CompletionHandler?) =
        module.call("moveUserToSeat", mapOf("userID" to userId, "targetIndex" to targetIndex,
            "policy" to (policy ?: MoveSeatPolicy.ABORT_WHEN_OCCUPIED).value), callback)

    /**
     * No handler is passed, so nobody receives the engine's completion.
     */
    override fun muteMicrophone() = module.call("muteMicrophone", emptyMap(), null)

    override fun unmuteMicrophone(callback: CompletionHandler?) = module.call("unmuteMicrophone", emptyMap(), callback)

    /**
     * policy is sent as its int value, and userId goes into the map as given, even when null.
     */
    override fun openRemoteCamera(userId: String?, policy: DeviceControlPolicy, callback: CompletionHandler?) =
        module.call("openRemoteCamera", mapOf("userID" to userId, "policy" to policy.value), callback)

    override fun closeRemoteCamera(userId: String?, callback: CompletionHandler?) =
        module.call("closeRemoteCamera", mapOf("userID" to userId), callback)

    override fun openRemoteMicrophone(userId: String?, policy: DeviceControlPolicy, callback: CompletionHandler?) =
        module.call("openRemoteMicrophone", mapOf("userID" to userId, "policy" to policy.value), callback)

    override fun closeRemoteMicrophone(userId: String?, callback: CompletionHandler?) =
        module.call("closeRemoteMicrophone", mapOf("userID" to userId), callback)

    /**
     * Each readable value replaces the old one whole; a missing or unreadable value keeps it.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "seatList" -> data.read<List<SeatInfo>>(property)?.let { seatList.value = it }
            "canvas" -> data.read<LiveCanvas>(property)?.let { canvas.value = it }
            "speakingUsers" -> data.read<Map<String, Int>>(property)?.let { speakingUsers.value = it }
            "avStatistics" -> data.read<List<AVStatistics>>(property)?.let { avStatistics.value = it }
            "seatMode" -> data.read<SeatMode>(property)?.let { seatMode.value = it }
        }
    }

    private fun onEvent(type: String, data: JsonObject) {
        // policy is decoded for every event and defaults to UNLOCK_ONLY. Only the two
        // opened-by-admin events pass it to listeners.
        val policy = data.read<DeviceControlPolicy>("policy") ?: DeviceControlPolicy.UNLOCK_ONLY
        when (type) {
            "onLocalMicrophoneOpenedByAdmin" -> listeners.notify { onLocalMicrophoneOpenedByAdmin(policy) }
            "onLocalMicrophoneClosedByAdmin" -> listeners.notify { onLocalMicrophoneClosedByAdmin() }
            "onLocalCameraOpenedByAdmin" -> listeners.notify { onLocalCameraOpenedByAdmin(policy) }
            "onLocalCameraClosedByAdmin" -> listeners.notify { onLocalCameraClosedByAdmin() }
        }
    }
}
