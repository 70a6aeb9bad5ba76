/*
 * Runs actions on one message through EngineBridge calls to MessageModule methods, each passing
 * message.msgID as the id. Plain actions go through call; list loads go through page, which parses
 * the result into a pair of state flows (the users and a has-more flag) exposed in state. A load
 * at cursor 0 replaces its list, a load at any other cursor appends, and the load-more methods use
 * the current list size as the next cursor. reactionID keeps the reaction loaded last so that
 * loadMoreReactionUsers continues with it.
 */
package ec0

import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import io.trtc.tuikit.atomicxcore.api.message.MediaQuality
import io.trtc.tuikit.atomicxcore.api.message.MergedMessageListCompletionHandler
import io.trtc.tuikit.atomicxcore.api.message.MessageActionState
import io.trtc.tuikit.atomicxcore.api.message.MessageActionStore
import io.trtc.tuikit.atomicxcore.api.message.MessageExtension
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * MessageActionStore of one message over the engine's MessageModule (calls carry the msgID as
 * their id). Changes to the message reach the message lists as the engine's onMessageChanged and
 * onMessagesDeleted events; the user lists loaded here page from a cursor.
 */
class MessageActionStoreImpl(private val message: MessageInfo) : MessageActionStore() {
    /**
     * Read members, unread members and reaction users each have their own list and has-more flag,
     * so paging one leaves the others alone.
     */
    private val readMemberList = MutableStateFlow<List<GroupMember>>(emptyList())
    private val hasMoreReadMembers = MutableStateFlow(false)
    private val unreadMemberList = MutableStateFlow<List<GroupMember>>(emptyList())
    private val hasMoreUnreadMembers = MutableStateFlow(false)
    private val reactionUserList = MutableStateFlow<List<UserProfile>>(emptyList())
    private val hasMoreReactionUsers = MutableStateFlow(false)
    /**
     * This holds the reaction whose users are in reactionUserList. It stays empty until
     * loadReactionUsers runs, and until then loadMoreReactionUsers asks with an empty id.
     */
    private var reactionID = ""

    override val state = MessageActionState(readMemberList.asStateFlow(), hasMoreReadMembers.asStateFlow(), unreadMemberList.asStateFlow(),
        hasMoreUnreadMembers.asStateFlow(), reactionUserList.asStateFlow(), hasMoreReactionUsers.asStateFlow())

    /**
     * This adds the module prefix and the message's msgID, and every plain action below shares it.
     */
    private fun call(method: String, params: Map<String, Any?>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.$method", params, completion, message.msgID)

    /** Loads a page of users from the cursor into the list (replacing it at cursor 0) and its has-more flag. */
    private fun <T> page(method: String, params: Map<String, Any?>, type: TypeToken<List<T>>, list: MutableStateFlow<List<T>>,
                         hasMore: MutableStateFlow<Boolean>, completion: CompletionHandler?) {
        EngineBridge.invokeWithResultHandler("MessageModule.$method", params, message.msgID) { code, error, result ->
            val data = result?.let { EngineBridge.parseJsonObject(it) }
            // A non-zero code, no result, or a result that parseJsonObject cannot read counts as
            // failure, and the list and flag stay as they were.
            if (code != 0 || data == null) {
                completion?.onFailure(code, error)
                return@invokeWithResultHandler
            }
            // When fromJson gives null the page is empty, but the load still counts as success.
            val users = EngineBridge.fromJson(data.get("userList"), type) ?: emptyList()
            // The cursor is compared with the Int 0 the callers pass, so cursor 0 starts over and
            // any other cursor appends. With 20 users listed, loadMoreReactionUsers asks from
            // cursor 20, and a further 20 makes 40.
            list.value = (if (params["cursor"] == 0) emptyList() else list.value) + users
            // A missing or false hasMore ends paging for this list.
            hasMore.value = data.get("hasMore")?.asBoolean == true
            completion?.onSuccess()
        }
    }

    override fun deleteExtensions(keys: List<String>?, completion: CompletionHandler?) = call("deleteExtensions", mapOf("keys" to keys), completion)

    override fun setExtensions(extensions: List<MessageExtension>, completion: CompletionHandler?) =
        call("setExtensions", mapOf("extensions" to extensions), completion)

    override fun pin(isPinned: Boolean, completion: CompletionHandler?) = call("pin", mapOf("isPinned" to isPinned), completion)

    override fun delete(completion: CompletionHandler?) = call("delete", emptyMap(), completion)

    override fun revoke(completion: CompletionHandler?) = call("revoke", emptyMap(), completion)

    override fun addReaction(reactionID: String, completion: CompletionHandler?) = call("addReaction", mapOf("reactionID" to reactionID), completion)

    override fun removeReaction(reactionID: String, completion: CompletionHandler?) =
        call("removeReaction", mapOf("reactionID" to reactionID), completion)

    override fun loadReactionUsers(reactionID: String, cursor: Int, completion: CompletionHandler?) {
        // This is stored before loading, so a later loadMoreReactionUsers pages the same reaction.
        this.reactionID = reactionID
        page("loadReactionUsers", mapOf("reactionID" to reactionID, "cursor" to cursor), profiles, reactionUserList, hasMoreReactionUsers, completion)
    }

    /**
     * The next cursor is the number of users already listed.
     */
    override fun loadMoreReactionUsers(completion: CompletionHandler?) = page("loadReactionUsers",
        mapOf("reactionID" to reactionID, "cursor" to reactionUserList.value.size), profiles, reactionUserList, hasMoreReactionUsers, completion)

    override fun loadReadMembers(cursor: Int, completion: CompletionHandler?) =
        page("loadReadMembers", mapOf("isRead" to true, "cursor" to cursor), members, readMemberList, hasMoreReadMembers, completion)

    /**
     * Unread members use the same engine method as read ones; isRead false tells them apart.
     */
    override fun loadUnreadMembers(cursor: Int, completion: CompletionHandler?) =
        page("loadReadMembers", mapOf("isRead" to false, "cursor" to cursor), members, unreadMemberList, hasMoreUnreadMembers, completion)

    /**
     * This continues the chosen list from its current length, which is never 0 unless the list is
     * empty, so it appends.
     */
    override fun loadMoreMembers(isRead: Boolean, completion: CompletionHandler?) =
        if (isRead) loadReadMembers(readMemberList.value.size, completion) else loadUnreadMembers(unreadMemberList.value.size, completion)

    override fun convertVoiceToText(messageID: String, completion: CompletionHandler?) =
        call("convertVoiceToText", mapOf("messageID" to messageID), completion)

    override fun translateText(texts: List<String>, sourceLanguage: String?, targetLanguage: String, completion: CompletionHandler?) =
        call("translateText", mapOf("texts" to texts, "sourceLanguage" to sourceLanguage, "targetLanguage" to targetLanguage), completion)

    override fun downloadMergedMessageList(callback: MergedMessageListCompletionHandler) {
        // The parsed messages go straight to the callback, and no state flow is updated.
        EngineBridge.invokeWithResultHandler("MessageModule.downloadMergedMessageList", emptyMap(), message.msgID) { code, error, result ->
            if (code == 0) callback.onSuccess(parseMessages(result)) else callback.onFailure(code, error)
        }
    }

    override fun downloadMedia(messageType: MediaQuality?, callback: CompletionHandler?) =
        call("downloadMedia", mapOf("quality" to messageType), callback)

    /**
     * The type tokens keep the list element types at runtime for fromJson; they are built once and
     * shared by every instance.
     */
    private companion object {
        val profiles = object : TypeToken<List<UserProfile>>() {}
        val members = object : TypeToken<List<GroupMember>>() {}
    }
}
