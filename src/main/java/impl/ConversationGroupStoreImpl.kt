/*
 * Bridges conversation-group operations to the engine and mirrors the engine's list of group
 * names. Every operation goes through call, which prefixes the method name with
 * ConversationGroupModule and hands the params map and the completion handler to EngineBridge. The
 * init block subscribes to ConversationGroupModule.stateChanged and replaces groupList whenever a
 * report names the groupList property. The operations never write groupList themselves, so the
 * list changes only when the engine reports it.
 */
package impl

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupState
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ConversationGroupStore over the engine's ConversationGroupModule: a conversation group is known by
 * its name; the names the engine reports in stateChanged become groupList.
 */
class ConversationGroupStoreImpl : ConversationGroupStore() {
    /**
     * Starts empty, so readers see no groups until the first groupList report arrives; only the
     * stateChanged handler writes it.
     */
    private val groupList = MutableStateFlow<List<String>>(emptyList())

    override val state = ConversationGroupState(groupList.asStateFlow())

    init {
        // JSON that does not parse is dropped, and a report for any other property leaves the list
        // as it was.
        EngineBridge.subscribe("ConversationGroupModule.stateChanged") { _, json ->
            val data = EngineBridge.parseJsonObject(json) ?: return@subscribe
            // Each array element is read as a string, so a report carrying ["Work","Family"]
            // becomes listOf("Work", "Family").
            if (data.get("property")?.asString == "groupList") groupList.value = data.getAsJsonArray("groupList").map { it.asString }
        }
    }

    /**
     * "loadGroups" becomes "ConversationGroupModule.loadGroups"; a null completion is passed on as
     * it is.
     */
    private fun call(method: String, params: Map<String, Any?>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("ConversationGroupModule.$method", params, completion)

    override fun loadGroups(completion: CompletionHandler?) = call("loadGroups", emptyMap(), completion)

    override fun createGroup(groupName: String, conversationIDList: List<String>, completion: CompletionHandler?) =
        call("createGroup", mapOf("groupName" to groupName, "conversationIDList" to conversationIDList), completion)

    override fun deleteGroup(groupID: String, completion: CompletionHandler?) = call("deleteGroup", mapOf("groupID" to groupID), completion)

    override fun renameGroup(groupID: String, newName: String, completion: CompletionHandler?) =
        call("renameGroup", mapOf("groupID" to groupID, "newName" to newName), completion)

    override fun addConversationsToGroup(groupID: String, conversationIDList: List<String>, completion: CompletionHandler?) =
        call("addConversationsToGroup", mapOf("groupID" to groupID, "conversationIDList" to conversationIDList), completion)

    override fun deleteConversationsFromGroup(groupID: String, conversationIDList: List<String>, completion: CompletionHandler?) =
        call("deleteConversationsFromGroup", mapOf("groupID" to groupID, "conversationIDList" to conversationIDList), completion)
}
