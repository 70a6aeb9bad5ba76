/*
 * Keeps the battle state of one live room and relays the engine's battle reports to listeners.
 * Each public request becomes one EngineModule call named after the method, with its arguments
 * packed into a map under the keys the engine reads. Both handlers are subscribed once, at
 * construction. After that, state reports overwrite the three flows behind battleState, and event
 * reports are decoded and passed to every BattleListener added at that moment. Only onState writes
 * the flows, so readers see whatever the engine last reported for this liveID.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.BattleConfig
import io.trtc.tuikit.atomicxcore.api.live.BattleEndedReason
import io.trtc.tuikit.atomicxcore.api.live.BattleInfo
import io.trtc.tuikit.atomicxcore.api.live.BattleListener
import io.trtc.tuikit.atomicxcore.api.live.BattleRequestCallback
import io.trtc.tuikit.atomicxcore.api.live.BattleState
import io.trtc.tuikit.atomicxcore.api.live.BattleStore
import io.trtc.tuikit.atomicxcore.api.live.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * Battles between connected hosts of one live room: requests go to BattleModule; its reports keep
 * the current battle, its users and scores, and reach the battle listeners.
 */
class BattleStoreImpl(liveID: String) : BattleStore() {
    /**
     * Bound to liveID: the module drops reports whose id names another room and sends liveID with
     * every call.
     */
    private val module = EngineModule("BattleModule", liveID)
    /**
     * Null means no current battle. onState stores null when a report has no battle, an unreadable
     * one, or one with an empty battleID.
     */
    private val currentBattleInfo = MutableStateFlow<BattleInfo?>(null)
    private val battleUsers = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    private val battleScore = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val listeners = ListenerList<BattleListener>()

    /**
     * Read-only views of the three flows: callers can observe them, and only onState writes them.
     */
    override val battleState = BattleState(currentBattleInfo.asStateFlow(), battleUsers.asStateFlow(), battleScore.asStateFlow())

    init {
        // Done once per instance. A second store for the same liveID subscribes again and receives
        // the same reports on its own.
        module.subscribe(::onState, ::onEvent)
    }

    /**
     * ListenerList ignores a null listener or one that was already added.
     */
    override fun addBattleListener(listener: BattleListener?) = listeners.add(listener)

    override fun removeBattleListener(listener: BattleListener?) = listeners.remove(listener)

    /** The engine answers with the battle it opened and, per invited user, the code of sending the request. */
    override fun requestBattle(config: BattleConfig, userIDList: MutableList<String>, timeout: Int, callback: BattleRequestCallback?) =
        module.call("requestBattle", mapOf("config" to config, "userIDList" to userIDList, "timeout" to timeout)) { code, message, data ->
            if (code != 0) callback?.onError(code, message)
            else callback?.onSuccess(data?.read<BattleInfo>("battleInfo") ?: BattleInfo(), data?.read<Map<String, Int>>("resultMap") ?: emptyMap())
        }

    /**
     * Plain completion: the handler gets the engine's result. A null battleID is put into the map
     * as null.
     */
    override fun acceptBattle(battleID: String?, callback: CompletionHandler?) =
        module.call("acceptBattle", mapOf("battleID" to battleID), callback)

    override fun rejectBattle(battleID: String?, callback: CompletionHandler?) =
        module.call("rejectBattle", mapOf("battleID" to battleID), callback)

    /**
     * battleID and userIDList are both sent as given, with no filtering here.
     */
    override fun cancelBattleRequest(battleID: String?, userIDList: MutableList<String>, callback: CompletionHandler?) =
        module.call("cancelBattleRequest", mapOf("battleID" to battleID, "userIDList" to userIDList), callback)

    override fun exitBattle(battleID: String?, callback: CompletionHandler?) =
        module.call("exitBattle", mapOf("battleID" to battleID), callback)

    /**
     * A report names one property, and only that key is read. If battleUsers or battleScore is
     * missing or unreadable, the old value stays. currentBattleInfo is always overwritten. For
     * example, {"property":"currentBattleInfo","currentBattleInfo":{"battleID":""}} clears the
     * current battle to null.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "currentBattleInfo" -> currentBattleInfo.value = data.read<BattleInfo>(property)?.takeIf { it.battleID.isNotEmpty() }
            "battleUsers" -> data.read<List<SeatUserInfo>>(property)?.let { battleUsers.value = it }
            "battleScore" -> data.read<Map<String, Int>>(property)?.let { battleScore.value = it }
        }
    }

    /**
     * Every payload field is read up front with an empty default, whatever the event type.
     * Listeners therefore get non-null models, and fields an event does not carry become defaults.
     * An unknown type reads them all and notifies nobody.
     */
    private fun onEvent(type: String, data: JsonObject) {
        val battleID = data.read<String>("battleID") ?: ""
        val inviter = data.read<SeatUserInfo>("inviter") ?: SeatUserInfo()
        val invitee = data.read<SeatUserInfo>("invitee") ?: SeatUserInfo()
        val battleInfo = data.read<BattleInfo>("battleInfo") ?: BattleInfo()
        val battleUser = data.read<SeatUserInfo>("battleUser") ?: SeatUserInfo()
        // Each type calls the listener method of the same name. onBattleEnded passes reason
        // exactly as read, so it is null when absent.
        when (type) {
            "onBattleRequestReceived" -> listeners.notify { onBattleRequestReceived(battleID, inviter, invitee) }
            "onBattleRequestCancelled" -> listeners.notify { onBattleRequestCancelled(battleID, inviter, invitee) }
            "onBattleRequestTimeout" -> listeners.notify { onBattleRequestTimeout(battleID, inviter, invitee) }
            "onBattleRequestAccept" -> listeners.notify { onBattleRequestAccept(battleID, inviter, invitee) }
            "onBattleRequestReject" -> listeners.notify { onBattleRequestReject(battleID, inviter, invitee) }
            "onBattleStarted" -> listeners.notify {
                // invitees is read only for this event, and a missing list becomes empty.
                onBattleStarted(battleInfo, inviter, data.read<List<SeatUserInfo>>("invitees") ?: emptyList())
            }
            "onBattleEnded" -> listeners.notify { onBattleEnded(battleInfo, data.read<BattleEndedReason>("reason")) }
            "onUserJoinBattle" -> listeners.notify { onUserJoinBattle(battleID, battleUser) }
            "onUserExitBattle" -> listeners.notify { onUserExitBattle(battleID, battleUser) }
        }
    }
}
