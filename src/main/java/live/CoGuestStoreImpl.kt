/*
 * Keeps the co-guest lists of one live room and routes engine events to two separate listener
 * sets. Host-side calls (invite, handle applications, layout) and guest-side calls (apply, handle
 * invitations, disconnect) each become one CoGuestModule call, and the engine's completion goes
 * straight to the caller's handler. State reports replace the four lists behind coGuestState.
 * Event reports are split by type: host-facing ones go to HostListener and guest-facing ones to
 * GuestListener. A listener in one set never hears the other set's events.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.CoGuestState
import io.trtc.tuikit.atomicxcore.api.live.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.live.GuestListener
import io.trtc.tuikit.atomicxcore.api.live.HostListener
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.live.NoResponseReason
import io.trtc.tuikit.atomicxcore.api.live.SeatUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * Audience members joining the seats of one live room (co-guests): applications and invitations go
 * to CoGuestModule; its reports keep the lists and reach the host and guest listeners.
 */
class CoGuestStoreImpl(liveID: String) : CoGuestStore() {
    /**
     * Bound to liveID: only this room's reports arrive, and every call carries the room id.
     */
    private val module = EngineModule("CoGuestModule", liveID)
    /**
     * Users now seated, held as SeatUserInfo. The other three lists hold LiveUserInfo.
     */
    private val connected = MutableStateFlow<List<SeatUserInfo>>(emptyList())
    private val invitees = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    private val applicants = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    private val candidates = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    private val hostListeners = ListenerList<HostListener>()
    private val guestListeners = ListenerList<GuestListener>()

    /**
     * Read-only views; only onState writes the backing flows.
     */
    override val coGuestState = CoGuestState(connected.asStateFlow(), invitees.asStateFlow(),
        applicants.asStateFlow(), candidates.asStateFlow())

    init {
        module.subscribe(::onState, ::onEvent)
    }

    /**
     * ListenerList ignores a null or duplicate host listener. The same holds for the guest methods
     * below.
     */
    override fun addHostListener(listener: HostListener?) = hostListeners.add(listener)

    override fun removeHostListener(listener: HostListener?) = hostListeners.remove(listener)

    override fun addGuestListener(listener: GuestListener?) = guestListeners.add(listener)

    override fun removeGuestListener(listener: GuestListener?) = guestListeners.remove(listener)

    /**
     * timeout and extraInfo are sent as given, and a null extraInfo goes into the map as null.
     */
    override fun inviteToSeat(userID: String?, seatIndex: Int, timeout: Int, extraInfo: String?, callback: CompletionHandler?) =
        module.call("inviteToSeat", mapOf("userID" to userID, "seatIndex" to seatIndex, "timeout" to timeout,
            "extraInfo" to extraInfo), callback)

    /**
     * The UInt is widened to Long so its full unsigned range survives. For example, 4294967295u is
     * sent as 4294967295, where toInt() would give -1.
     */
    override fun setLayoutTemplate(layoutTemplate: UInt, callback: CompletionHandler?) =
        module.call("setLayoutTemplate", mapOf("layoutTemplate" to layoutTemplate.toLong()), callback)

    override fun cancelInvitation(userID: String?, callback: CompletionHandler?) =
        module.call("cancelInvitation", mapOf("userID" to userID), callback)

    override fun acceptApplication(userID: String?, callback: CompletionHandler?) =
        module.call("acceptApplication", mapOf("userID" to userID), callback)

    override fun rejectApplication(userID: String?, callback: CompletionHandler?) =
        module.call("rejectApplication", mapOf("userID" to userID), callback)

    override fun applyForSeat(seatIndex: Int, timeout: Int, extraInfo: String?, callback: CompletionHandler?) =
        module.call("applyForSeat", mapOf("seatIndex" to seatIndex, "timeout" to timeout, "extraInfo" to extraInfo), callback)

    /**
     * No parameters are sent; the module still adds this room's id to the call.
     */
    override fun cancelApplication(callback: CompletionHandler?) = module.call("cancelApplication", emptyMap(), callback)

    override fun acceptInvitation(userID: String?, callback: CompletionHandler?) =
        module.call("acceptInvitation", mapOf("userID" to userID), callback)

    override fun rejectInvitation(userID: String?, callback: CompletionHandler?) =
        module.call("rejectInvitation", mapOf("userID" to userID), callback)

    /**
     * No parameters; the room id comes from the module.
     */
    override fun disconnect(callback: CompletionHandler?) = module.call("disconnect", emptyMap(), callback)

    /**
     * If a list is missing or unreadable, the previous value stays. An empty JSON array replaces
     * it with an empty list.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "connected" -> data.read<List<SeatUserInfo>>(property)?.let { connected.value = it }
            "invitees" -> data.read<List<LiveUserInfo>>(property)?.let { invitees.value = it }
            "applicants" -> data.read<List<LiveUserInfo>>(property)?.let { applicants.value = it }
            "candidates" -> data.read<List<LiveUserInfo>>(property)?.let { candidates.value = it }
        }
    }

    /**
     * hostUser, guestUser, reason and isAccept are decoded for every event, with defaults of empty
     * users, TIMEOUT and false. So an onHostInvitationNoResponse report without a reason reaches
     * listeners as TIMEOUT.
     */
    private fun onEvent(type: String, data: JsonObject) {
        val host = data.read<LiveUserInfo>("hostUser") ?: LiveUserInfo()
        val guest = data.read<LiveUserInfo>("guestUser") ?: LiveUserInfo()
        val reason = data.read<NoResponseReason>("reason") ?: NoResponseReason.TIMEOUT
        val isAccept = data.read<Boolean>("isAccept") ?: false
        // The first five types notify host listeners and the last five notify guest listeners;
        // unknown types notify neither. For onKickedOffSeat, a missing seatIndex is passed as -1.
        when (type) {
            "onGuestApplicationReceived" -> hostListeners.notify { onGuestApplicationReceived(guest) }
            "onGuestApplicationCancelled" -> hostListeners.notify { onGuestApplicationCancelled(guest) }
            "onGuestApplicationProcessedByOtherHost" -> hostListeners.notify { onGuestApplicationProcessedByOtherHost(guest, host) }
            "onHostInvitationNoResponse" -> hostListeners.notify { onHostInvitationNoResponse(guest, reason) }
            "onHostInvitationResponded" -> hostListeners.notify { onHostInvitationResponded(isAccept, guest) }
            "onHostInvitationReceived" -> guestListeners.notify { onHostInvitationReceived(host) }
            "onHostInvitationCancelled" -> guestListeners.notify { onHostInvitationCancelled(host) }
            "onGuestApplicationNoResponse" -> guestListeners.notify { onGuestApplicationNoResponse(reason) }
            "onGuestApplicationResponded" -> guestListeners.notify { onGuestApplicationResponded(isAccept, host) }
            "onKickedOffSeat" -> guestListeners.notify { onKickedOffSeat(data.read<Int>("seatIndex") ?: -1, host) }
        }
    }
}
