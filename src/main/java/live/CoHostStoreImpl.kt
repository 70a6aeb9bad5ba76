/*
 * Tracks one room's connection with hosts of other live rooms and relays co-host events. Each
 * request method is one CoHostModule call whose completion goes to the caller's handler. The six
 * flows behind coHostState change only through this room's state reports. Even getCoHostCandidates
 * receives only a completion: candidates and candidatesCursor are filled by later reports. Events
 * carry an inviter and/or invitee and go to every co-host listener.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.CoHostLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.live.CoHostListener
import io.trtc.tuikit.atomicxcore.api.live.CoHostState
import io.trtc.tuikit.atomicxcore.api.live.CoHostStatus
import io.trtc.tuikit.atomicxcore.api.live.CoHostStore
import io.trtc.tuikit.atomicxcore.api.live.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * Hosts of two live rooms connecting their streams (co-hosting): requests go to CoHostModule; its
 * reports keep the connection state and reach the co-host listeners.
 */
class CoHostStoreImpl(liveID: String) : CoHostStore() {
    /**
     * Bound to liveID, which is separate from any liveID passed as a call parameter.
     */
    private val module = EngineModule("CoHostModule", liveID)
    /**
     * Stays DISCONNECTED until the first coHostStatus report.
     */
    private val coHostStatus = MutableStateFlow(CoHostStatus.DISCONNECTED)
    private val connected = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    private val invitees = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    /**
     * Null when there is no pending applicant; onState sets it back to null.
     */
    private val applicant = MutableStateFlow<SeatUserInfo?>(null)
    /**
     * An empty string until a candidatesCursor report arrives.
     */
    private val candidatesCursor = MutableStateFlow("")
    private val candidates = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    private val listeners = ListenerList<CoHostListener>()

    override val coHostState = CoHostState(coHostStatus.asStateFlow(), connected.asStateFlow(), invitees.asStateFlow(),
        applicant.asStateFlow(), candidatesCursor.asStateFlow(), candidates.asStateFlow())

    init {
        module.subscribe(::onState, ::onEvent)
    }

    override fun addCoHostListener(listener: CoHostListener?) = listeners.add(listener)

    override fun removeCoHostListener(listener: CoHostListener?) = listeners.remove(listener)

    /**
     * layoutTemplate is sent as its value, and message is sent under extensionInfo.
     * onCoHostRequestReceived reads that same key on the receiving side.
     */
    override fun requestHostConnection(userID: String?, layoutTemplate: CoHostLayoutTemplate, timeout: Int, message: String?, callback: CompletionHandler?) =
        module.call("requestHostConnection", mapOf("userID" to userID, "layoutTemplate" to layoutTemplate.value,
            "timeout" to timeout, "extensionInfo" to message), callback)

    override fun cancelHostConnection(userID: String?, callback: CompletionHandler?) =
        module.call("cancelHostConnection", mapOf("userID" to userID), callback)

    override fun acceptHostConnection(userID: String?, callback: CompletionHandler?) =
        module.call("acceptHostConnection", mapOf("userID" to userID), callback)

    override fun rejectHostConnection(userID: String?, callback: CompletionHandler?) =
        module.call("rejectHostConnection", mapOf("userID" to userID), callback)

    override fun exitHostConnection(callback: CompletionHandler?) = module.call("exitHostConnection", emptyMap(), callback)

    /**
     * This liveID goes in the parameter map. The module adds the store's own room id separately.
     */
    override fun getCoHostCandidates(liveID: String, callback: CompletionHandler?) =
        module.call("getCoHostCandidates", mapOf("liveID" to liveID), callback)

    override fun muteRemoteHostAudio(userID: String, mute: Boolean, callback: CompletionHandler?) =
        module.call("muteRemoteHostAudio", mapOf("userID" to userID, "mute" to mute), callback)

    /**
     * applicant is overwritten on every report: it becomes null when missing, unreadable or with
     * an empty userID. The other properties keep their old value when unreadable. For example,
     * {"property":"applicant","applicant":{"userID":""}} clears the applicant.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "coHostStatus" -> data.read<CoHostStatus>(property)?.let { coHostStatus.value = it }
            "connected" -> data.read<List<SeatUserInfo>>(property)?.let { connected.value = it }
            "invitees" -> data.read<List<SeatUserInfo>>(property)?.let { invitees.value = it }
            "applicant" -> applicant.value = data.read<SeatUserInfo>(property)?.takeIf { it.userID.isNotEmpty() }
            "candidatesCursor" -> data.read<String>(property)?.let { candidatesCursor.value = it }
            "candidates" -> data.read<List<SeatUserInfo>>(property)?.let { candidates.value = it }
        }
    }

    /**
     * inviter and invitee are decoded with empty defaults for every event.
     * onCoHostRequestCancelled reads invitee again without a default, so a missing invitee reaches
     * its listeners as null.
     */
    private fun onEvent(type: String, data: JsonObject) {
        val inviter = data.read<SeatUserInfo>("inviter") ?: SeatUserInfo()
        val invitee = data.read<SeatUserInfo>("invitee") ?: SeatUserInfo()
        // For the userInfo reads, the type is inferred from the listener parameter they are passed
        // to. Unknown types notify no one.
        when (type) {
            "onCoHostUserJoined" -> listeners.notify { onCoHostUserJoined(data.read("userInfo") ?: SeatUserInfo()) }
            "onCoHostUserLeft" -> listeners.notify { onCoHostUserLeft(data.read("userInfo") ?: SeatUserInfo()) }
            "onCoHostRequestCancelled" -> listeners.notify { onCoHostRequestCancelled(inviter, data.read("invitee")) }
            "onCoHostRequestTimeout" -> listeners.notify { onCoHostRequestTimeout(inviter, invitee) }
            "onCoHostRequestAccepted" -> listeners.notify { onCoHostRequestAccepted(invitee) }
            "onCoHostRequestRejected" -> listeners.notify { onCoHostRequestRejected(invitee) }
            "onCoHostRequestReceived" -> listeners.notify {
                // A missing extensionInfo arrives as an empty string.
                onCoHostRequestReceived(inviter, data.read<String>("extensionInfo") ?: "")
            }
        }
    }
}
