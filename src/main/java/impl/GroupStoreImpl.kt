/*
 * Connects group operations to the engine's GroupModule and turns the engine's reports into
 * observable state and one-off events. Plain operations go through call with a completion handler,
 * while getGroupInfo and createGroup read a result and fail unless it parses. The stateChanged
 * subscription replaces one of joinedGroupList, applicationList or unreadApplicationCount per
 * report. The event subscription hands each report to onEvent, which builds a GroupEvent and emits
 * it on groupEvents. The operations never write the state flows, so state changes only through
 * stateChanged.
 */
package impl

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.CreateGroupCompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GetGroupInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupApplicationInfo
import io.trtc.tuikit.atomicxcore.api.group.GroupCreateParams
import io.trtc.tuikit.atomicxcore.api.group.GroupEvent
import io.trtc.tuikit.atomicxcore.api.group.GroupInfo
import io.trtc.tuikit.atomicxcore.api.group.GroupInviteOption
import io.trtc.tuikit.atomicxcore.api.group.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.group.GroupState
import io.trtc.tuikit.atomicxcore.api.group.GroupStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * GroupStore over the engine's GroupModule: calls complete through their handlers, the lists the
 * engine reports in stateChanged become the state, and its group events go out on groupEventFlow.
 */
class GroupStoreImpl : GroupStore() {
    private val joinedGroupList = MutableStateFlow<List<GroupInfo>>(emptyList())
    private val applicationList = MutableStateFlow<List<GroupApplicationInfo>>(emptyList())
    private val unreadApplicationCount = MutableStateFlow(0)
    /**
     * With no replay, an event emitted while nobody collects is not kept; the 64 extra slots let
     * tryEmit succeed without suspending while slow collectors catch up.
     */
    private val groupEvents = MutableSharedFlow<GroupEvent>(extraBufferCapacity = 64)

    override val state = GroupState(joinedGroupList.asStateFlow(), applicationList.asStateFlow(), unreadApplicationCount.asStateFlow())
    override val groupEventFlow = groupEvents.asSharedFlow()

    init {
        EngineBridge.subscribe("GroupModule.stateChanged") { _, json ->
            val data = EngineBridge.parseJsonObject(json) ?: return@subscribe
            // A report names its property and carries the value under that same key, so
            // {"property":"unreadApplicationCount","unreadApplicationCount":3} sets the count to
            // 3; a missing name or value skips the report.
            val property = data.get("property")?.asString ?: return@subscribe
            val value = data.get(property) ?: return@subscribe
            // A list that fails to parse keeps the previous one, and an unknown property name is
            // ignored.
            when (property) {
                "joinedGroupList" -> EngineBridge.fromJson(value, object : TypeToken<List<GroupInfo>>() {})?.let { joinedGroupList.value = it }
                "applicationList" -> EngineBridge.fromJson(value, object : TypeToken<List<GroupApplicationInfo>>() {})
                    ?.let { applicationList.value = it }
                "unreadApplicationCount" -> unreadApplicationCount.value = value.asInt
            }
        }
        // Event reports that do not parse as a JSON object are dropped before onEvent.
        EngineBridge.subscribe("GroupModule.event") { _, json -> EngineBridge.parseJsonObject(json)?.let { onEvent(it) } }
    }

    /**
     * Every event needs a groupID, or nothing is emitted. Kick, processed-application and dismiss
     * events also need an opUser that parses, and a join application needs a member that parses;
     * otherwise the event is dropped. A quit needs only the group ID. opResult counts as accepted
     * only when it is present and true. An unknown type yields null and sends nothing.
     */
    private fun onEvent(data: JsonObject) {
        val groupID = data.get("groupID")?.asString ?: return
        val opUser = data.get("opUser")?.let { EngineBridge.fromJson<GroupMember>(it) }
        val reason = data.get("opReason")?.asString
        val event = when (data.get("type")?.asString) {
            "onKickedFromGroup" -> opUser?.let { GroupEvent.OnKickedFromGroup(groupID, it) }
            "onQuitFromGroup" -> GroupEvent.OnQuitFromGroup(groupID)
            "onReceiveJoinApplication" -> data.get("member")?.let { EngineBridge.fromJson<GroupMember>(it) }
                ?.let { GroupEvent.OnReceiveJoinApplication(groupID, it, reason) }
            "onApplicationProcessed" -> opUser?.let { GroupEvent.OnApplicationProcessed(groupID, it, data.get("opResult")?.asBoolean == true, reason) }
            "onGroupDismissed" -> opUser?.let { GroupEvent.OnGroupDismissed(groupID, it) }
            else -> null
        }
        // tryEmit does not suspend, so the engine callback never waits on collectors.
        event?.let { groupEvents.tryEmit(it) }
    }

    /**
     * "loadJoinedGroups" becomes "GroupModule.loadJoinedGroups"; a null completion is passed on as
     * it is.
     */
    private fun call(method: String, params: Map<String, Any?>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("GroupModule.$method", params, completion)

    override fun loadJoinedGroups(completion: CompletionHandler?) = call("loadJoinedGroups", emptyMap(), completion)

    override fun getGroupInfo(groupID: String, completion: GetGroupInfoCompletionHandler) {
        // Success needs both code 0 and a result that parses as GroupInfo; otherwise onFailure
        // gets the engine's code and message as they came.
        EngineBridge.invokeWithResultHandler("GroupModule.getGroupInfo", mapOf("groupID" to groupID)) { code, message, result ->
            val info = result?.let { EngineBridge.fromJson<GroupInfo>(it) }
            if (code == 0 && info != null) completion.onSuccess(info) else completion.onFailure(code, message)
        }
    }

    override fun createGroup(params: GroupCreateParams, completion: CreateGroupCompletionHandler) {
        // The new group's ID is the groupID field of the result; if that field is missing or not a
        // string, onFailure is called even when code is 0.
        EngineBridge.invokeWithResultHandler("GroupModule.createGroup", mapOf("params" to params)) { code, message, result ->
            val groupID = result?.let { EngineBridge.parseJSON(it) }?.get("groupID") as? String
            if (code == 0 && groupID != null) completion.onSuccess(groupID) else completion.onFailure(code, message)
        }
    }

    /**
     * A null message is put in the map as null.
     */
    override fun joinGroup(groupID: String, message: String?, completion: CompletionHandler?) =
        call("joinGroup", mapOf("groupID" to groupID, "message" to message), completion)

    override fun dismissGroup(groupID: String, completion: CompletionHandler?) = call("dismissGroup", mapOf("groupID" to groupID), completion)

    override fun quitGroup(groupID: String, completion: CompletionHandler?) = call("quitGroup", mapOf("groupID" to groupID), completion)

    override fun changeOwner(groupID: String, userID: String, completion: CompletionHandler?) =
        call("changeOwner", mapOf("groupID" to groupID, "userID" to userID), completion)

    override fun updateProfile(info: GroupInfo, completion: CompletionHandler?) = call("updateProfile", mapOf("info" to info), completion)

    override fun loadApplications(completion: CompletionHandler?) = call("loadApplications", emptyMap(), completion)

    override fun acceptApplication(info: GroupApplicationInfo, completion: CompletionHandler?) =
        call("acceptApplication", mapOf("info" to info), completion)

    override fun refuseApplication(info: GroupApplicationInfo, completion: CompletionHandler?) =
        call("refuseApplication", mapOf("info" to info), completion)

    override fun clearApplicationUnreadCount(completion: CompletionHandler?) = call("clearApplicationUnreadCount", emptyMap(), completion)

    override fun setJoinOption(groupID: String, option: GroupJoinOption, completion: CompletionHandler?) =
        call("setJoinOption", mapOf("groupID" to groupID, "option" to option), completion)

    override fun setInviteOption(groupID: String, option: GroupInviteOption, completion: CompletionHandler?) =
        call("setInviteOption", mapOf("groupID" to groupID, "option" to option), completion)

    override fun loadGroupAttributes(groupID: String, keys: List<String>?, completion: CompletionHandler?) =
        call("loadGroupAttributes", mapOf("groupID" to groupID, "keys" to keys), completion)

    override fun muteAllMembers(groupID: String, isMute: Boolean, completion: CompletionHandler?) =
        call("muteAllMembers", mapOf("groupID" to groupID, "isMute" to isMute), completion)
}
