/*
 * Keeps one room's participant state and forwards participant commands to the engine's
 * RoomParticipantModule through an EngineModule made for the given room ID. Each command passes
 * its arguments as a named map to module.call, and the three paged queries go through list, which
 * turns the reply's list and nextCursor into a ListResultCompletionHandler call. State reports
 * arrive in onState, which writes the one MutableStateFlow named by the report's property. Callers
 * read those flows through the single read-only RoomParticipantState built at construction. Events
 * arrive in onEvent, which turns each type into calls on the listeners held in listeners.
 */
package participant

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.device.DeviceType
import io.trtc.tuikit.atomicxcore.api.device.NetworkInfo
import io.trtc.tuikit.atomicxcore.api.room.DeviceRequestInfo
import io.trtc.tuikit.atomicxcore.api.room.KickedOutOfRoomReason
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipant
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantListener
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantState
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.room.RoomUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList
import live.EngineModule
import live.read

/**
 * Participants of one conference room: calls go to RoomParticipantModule; the room's
 * "RoomParticipantStore.stateChanged" reports keep the lists and "RoomParticipantStore.event"
 * reaches the participant listeners.
 */
class RoomParticipantStoreImpl(roomID: String) : RoomParticipantStore() {
    /**
     * Bound to the room ID given at construction; init subscribes it to onState and onEvent.
     */
    private val module = EngineModule("RoomParticipantModule", roomID, "RoomParticipantStore")
    private val participantList = MutableStateFlow<List<RoomParticipant>>(emptyList())
    /**
     * Cursors start empty, and onState replaces one only when a report carries a readable string.
     */
    private val participantListCursor = MutableStateFlow("")
    private val audienceList = MutableStateFlow<List<RoomUser>>(emptyList())
    private val audienceListCursor = MutableStateFlow("")
    private val adminList = MutableStateFlow<List<RoomUser>>(emptyList())
    private val messageDisabledUserList = MutableStateFlow<List<RoomUser>>(emptyList())
    private val participantListWithVideo = MutableStateFlow<List<RoomParticipant>>(emptyList())
    /**
     * Null while no one shares a screen; onState also stores null for a report whose participant
     * has an empty userID.
     */
    private val participantWithScreen = MutableStateFlow<RoomParticipant?>(null)
    private val pendingDeviceApplications = MutableStateFlow<List<DeviceRequestInfo>>(emptyList())
    private val pendingDeviceInvitations = MutableStateFlow<List<DeviceRequestInfo>>(emptyList())
    /**
     * Replaced whole by each speakingUsers report, never merged entry by entry.
     */
    private val speakingUsers = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val networkQualities = MutableStateFlow<Map<String, NetworkInfo>>(emptyMap())
    private val pendingParticipantList = MutableStateFlow<List<RoomParticipant>>(emptyList())
    /**
     * Like participantWithScreen, set to null when a report has no readable participant or an
     * empty userID.
     */
    private val localParticipant = MutableStateFlow<RoomParticipant?>(null)
    /**
     * Holds the RoomParticipantListener objects that onEvent notifies.
     */
    private val listeners = ListenerList<RoomParticipantListener>()
    /**
     * Built once from read-only views of the flows above, so getState returns this same instance
     * and callers can observe but not write. The argument order must follow RoomParticipantState's
     * constructor; several flows share a type (the two cursors, and the three RoomUser lists), so
     * a swapped pair would still compile.
     */
    private val state = RoomParticipantState(participantList.asStateFlow(), participantListCursor.asStateFlow(),
        audienceList.asStateFlow(), audienceListCursor.asStateFlow(), adminList.asStateFlow(),
        messageDisabledUserList.asStateFlow(), participantListWithVideo.asStateFlow(), participantWithScreen.asStateFlow(),
        pendingDeviceApplications.asStateFlow(), pendingDeviceInvitations.asStateFlow(), speakingUsers.asStateFlow(),
        networkQualities.asStateFlow(), pendingParticipantList.asStateFlow(), localParticipant.asStateFlow())

    /**
     * Subscribes once per instance; until the first report arrives, the flows hold the empty
     * defaults above.
     */
    init {
        module.subscribe(::onState, ::onEvent)
    }

    override fun getState() = state

    /**
     * A null cursor is sent as the empty string, so a caller can ask for the first page either
     * way.
     */
    override fun getAudienceList(cursor: String?, completion: ListResultCompletionHandler<RoomUser>?) =
        list("getAudienceList", mapOf("cursor" to (cursor ?: "")), completion)

    /**
     * The keyword is sent exactly as given, and the matches come back as a RoomUser page through
     * list.
     */
    override fun searchUsers(keyword: String, completion: ListResultCompletionHandler<RoomUser>?) =
        list("searchUsers", mapOf("keyword" to keyword), completion)

    override fun getParticipantList(cursor: String?, completion: ListResultCompletionHandler<RoomParticipant>?) =
        list("getParticipantList", mapOf("cursor" to (cursor ?: "")), completion)

    /**
     * Like the other single commands, this hands the completion straight to module.call, which
     * reports the outcome.
     */
    override fun promoteAudienceToParticipant(userID: String, completion: CompletionHandler?) =
        module.call("promoteAudienceToParticipant", mapOf("userID" to userID), completion)

    override fun demoteParticipantToAudience(userID: String, completion: CompletionHandler?) =
        module.call("demoteParticipantToAudience", mapOf("userID" to userID), completion)

    /**
     * The params map holds the caller's HashMap object itself under "metaData".
     */
    override fun updateParticipantMetaData(userID: String, metaData: HashMap<String, String>, completion: CompletionHandler?) =
        module.call("updateParticipantMetaData", mapOf("userID" to userID, "metaData" to metaData), completion)

    override fun updateParticipantNameCard(userID: String, nameCard: String, completion: CompletionHandler?) =
        module.call("updateParticipantNameCard", mapOf("userID" to userID, "nameCard" to nameCard), completion)

    /**
     * Unlike unmuteMicrophone, this passes no completion, so the caller gets no result.
     */
    override fun muteMicrophone() = module.call("muteMicrophone", emptyMap(), null)

    override fun unmuteMicrophone(completion: CompletionHandler?) = module.call("unmuteMicrophone", emptyMap(), completion)

    override fun kickUser(userID: String, completion: CompletionHandler?) = module.call("kickUser", mapOf("userID" to userID), completion)

    override fun disableUserMessage(userID: String, disable: Boolean, completion: CompletionHandler?) =
        module.call("disableUserMessage", mapOf("userID" to userID, "disable" to disable), completion)

    override fun disableAllMessages(disable: Boolean, completion: CompletionHandler?) =
        module.call("disableAllMessages", mapOf("disable" to disable), completion)

    override fun transferOwner(userID: String, completion: CompletionHandler?) =
        module.call("transferOwner", mapOf("userID" to userID), completion)

    override fun setAdmin(userID: String, completion: CompletionHandler?) = module.call("setAdmin", mapOf("userID" to userID), completion)

    override fun revokeAdmin(userID: String, completion: CompletionHandler?) = module.call("revokeAdmin", mapOf("userID" to userID), completion)

    /**
     * The device type travels as its value under the key "device", the same key onEvent reads
     * back; the timeout goes as the Int given.
     */
    override fun inviteToOpenDevice(userID: String, deviceType: DeviceType, timeout: Int, completion: CompletionHandler?) =
        module.call("inviteToOpenDevice", mapOf("userID" to userID, "device" to deviceType.value, "timeout" to timeout), completion)

    override fun acceptOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?) =
        module.call("acceptOpenDeviceInvitation", mapOf("userID" to userID, "device" to deviceType.value), completion)

    override fun declineOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?) =
        module.call("declineOpenDeviceInvitation", mapOf("userID" to userID, "device" to deviceType.value), completion)

    override fun cancelOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?) =
        module.call("cancelOpenDeviceInvitation", mapOf("userID" to userID, "device" to deviceType.value), completion)

    override fun closeParticipantDevice(userID: String, deviceType: DeviceType, completion: CompletionHandler?) =
        module.call("closeParticipantDevice", mapOf("userID" to userID, "device" to deviceType.value), completion)

    override fun requestToOpenDevice(deviceType: DeviceType, timeout: Int, completion: CompletionHandler?) =
        module.call("requestToOpenDevice", mapOf("device" to deviceType.value, "timeout" to timeout), completion)

    /**
     * The parameters are in device-then-userID order here, unlike inviteToOpenDevice, but the
     * keyed map makes the order irrelevant to the call.
     */
    override fun approveOpenDeviceRequest(deviceType: DeviceType, userID: String, completion: CompletionHandler?) =
        module.call("approveOpenDeviceRequest", mapOf("device" to deviceType.value, "userID" to userID), completion)

    override fun rejectOpenDeviceRequest(deviceType: DeviceType, userID: String, completion: CompletionHandler?) =
        module.call("rejectOpenDeviceRequest", mapOf("device" to deviceType.value, "userID" to userID), completion)

    override fun cancelOpenDeviceRequest(deviceType: DeviceType, completion: CompletionHandler?) =
        module.call("cancelOpenDeviceRequest", mapOf("device" to deviceType.value), completion)

    override fun disableAllDevices(deviceType: DeviceType, disable: Boolean, completion: CompletionHandler?) =
        module.call("disableAllDevices", mapOf("device" to deviceType.value, "disable" to disable), completion)

    /**
     * Nullable listeners are passed to ListenerList as received.
     */
    override fun addRoomParticipantListener(listener: RoomParticipantListener?) = listeners.add(listener)

    override fun removeRoomParticipantListener(listener: RoomParticipantListener?) = listeners.remove(listener)

    /** A page of users: the engine answers {"list": [...], "nextCursor": "..."}. */
    private inline fun <reified T> list(method: String, params: Map<String, Any?>, completion: ListResultCompletionHandler<T>?) =
        module.call(method, params) { code, message, data ->
            if (code != 0) completion?.onFailure(code, message)
            else completion?.onSuccess(data?.read<List<T>>("list") ?: emptyList(), data?.read<String>("nextCursor") ?: "")
        }

    /**
     * Each report names one property, and the matching branch parses data's field of that name
     * into the flow's type. For list, map and cursor properties, a null read leaves the flow's
     * previous value. The two single-participant properties are always overwritten, so a missing
     * or unreadable field clears them. Unknown property names fall through with no effect.
     */
    private fun onState(property: String, data: JsonObject) {
        // Example: an "adminList" report whose value cannot be read keeps the old admin list,
        // while a "localParticipant" report with userID "" sets localParticipant to null.
        when (property) {
            "participantList" -> data.read<List<RoomParticipant>>(property)?.let { participantList.value = it }
            "participantListCursor" -> data.read<String>(property)?.let { participantListCursor.value = it }
            "audienceList" -> data.read<List<RoomUser>>(property)?.let { audienceList.value = it }
            "audienceListCursor" -> data.read<String>(property)?.let { audienceListCursor.value = it }
            "adminList" -> data.read<List<RoomUser>>(property)?.let { adminList.value = it }
            "messageDisabledUserList" -> data.read<List<RoomUser>>(property)?.let { messageDisabledUserList.value = it }
            "participantListWithVideo" -> data.read<List<RoomParticipant>>(property)?.let { participantListWithVideo.value = it }
            "participantWithScreen" -> participantWithScreen.value = data.read<RoomParticipant>(property)?.takeIf { it.userID.isNotEmpty() }
            "pendingDeviceApplications" -> data.read<List<DeviceRequestInfo>>(property)?.let { pendingDeviceApplications.value = it }
            "pendingDeviceInvitations" -> data.read<List<DeviceRequestInfo>>(property)?.let { pendingDeviceInvitations.value = it }
            "speakingUsers" -> data.read<Map<String, Int>>(property)?.let { speakingUsers.value = it }
            "networkQualities" -> data.read<Map<String, NetworkInfo>>(property)?.let { networkQualities.value = it }
            "pendingParticipantList" -> data.read<List<RoomParticipant>>(property)?.let { pendingParticipantList.value = it }
            "localParticipant" -> localParticipant.value = data.read<RoomParticipant>(property)?.takeIf { it.userID.isNotEmpty() }
        }
    }

    /**
     * Reads the fields shared by several event types up front, then dispatches by type in three
     * blocks: plain events, device-request events that run only when data has a readable request,
     * and invitation events that run only when data has a readable invitation.
     */
    private fun onEvent(type: String, data: JsonObject) {
        // A missing or unreadable user becomes a default RoomUser rather than null, so listener
        // methods always get an object.
        fun user(key: String) = data.read<RoomUser>(key) ?: RoomUser()
        val operator = user("operator")
        // Falls back to MICROPHONE when the event has no readable device, so onAllDevicesDisabled
        // and onParticipantDeviceClosed still get a value.
        val device = data.read<DeviceType>("device") ?: DeviceType.MICROPHONE
        // Falls back to false when the event has no readable flag.
        val isDisabled = data.read<Boolean>("isDisabled") ?: false
        // Null unless the event carries a request, in which case the request block below is
        // skipped. For example, an onDeviceRequestReceived report without a request notifies no
        // one.
        val request = data.read<DeviceRequestInfo>("request")
        val invitation = data.read<DeviceRequestInfo>("invitation")
        // Request and invitation event types match none of these branches; they are handled by the
        // two guarded blocks below.
        when (type) {
            "onParticipantJoined" -> listeners.notify { onParticipantJoined(user("participant")) }
            "onParticipantLeft" -> listeners.notify { onParticipantLeft(user("participant")) }
            "onOwnerChanged" -> listeners.notify { onOwnerChanged(user("newOwner"), user("oldOwner")) }
            "onAdminSet" -> listeners.notify { onAdminSet(user("userInfo")) }
            "onAdminRevoked" -> listeners.notify { onAdminRevoked(user("userInfo")) }
            "onAudiencePromotedToParticipant" -> listeners.notify { onAudiencePromotedToParticipant(user("userInfo")) }
            "onParticipantDemotedToAudience" -> listeners.notify { onParticipantDemotedToAudience(user("userInfo")) }
            "onUserMessageDisabled" -> listeners.notify { onUserMessageDisabled(isDisabled, operator) }
            "onAllMessagesDisabled" -> listeners.notify { onAllMessagesDisabled(isDisabled, operator) }
            "onAllDevicesDisabled" -> listeners.notify { onAllDevicesDisabled(device, isDisabled, operator) }
            "onParticipantDeviceClosed" -> listeners.notify { onParticipantDeviceClosed(device, operator) }
            "onKickedFromRoom" -> listeners.notify {
                // A missing reason falls back to what KickedOutOfRoomReason.parse returns for -1,
                // and a missing message to the empty string.
                onKickedFromRoom(data.read<KickedOutOfRoomReason>("reason") ?: KickedOutOfRoomReason.parse(-1), data.read<String>("message") ?: "")
            }
        }
        // request is a local val, so the null check smart-casts it to non-null inside each notify
        // lambda.
        if (request != null) when (type) {
            "onDeviceRequestReceived" -> listeners.notify { onDeviceRequestReceived(request) }
            "onDeviceRequestCancelled" -> listeners.notify { onDeviceRequestCancelled(request) }
            "onDeviceRequestApproved" -> listeners.notify { onDeviceRequestApproved(request, operator) }
            "onDeviceRequestRejected" -> listeners.notify { onDeviceRequestRejected(request, operator) }
            "onDeviceRequestTimeout" -> listeners.notify { onDeviceRequestTimeout(request) }
            "onDeviceRequestProcessed" -> listeners.notify { onDeviceRequestProcessed(request, operator) }
        }
        // Accepted and declined also pass the operator read above; received, cancelled and timeout
        // carry only the invitation.
        if (invitation != null) when (type) {
            "onDeviceInvitationReceived" -> listeners.notify { onDeviceInvitationReceived(invitation) }
            "onDeviceInvitationCancelled" -> listeners.notify { onDeviceInvitationCancelled(invitation) }
            "onDeviceInvitationTimeout" -> listeners.notify { onDeviceInvitationTimeout(invitation) }
            "onDeviceInvitationAccepted" -> listeners.notify { onDeviceInvitationAccepted(invitation, operator) }
            "onDeviceInvitationDeclined" -> listeners.notify { onDeviceInvitationDeclined(invitation, operator) }
        }
    }
}
