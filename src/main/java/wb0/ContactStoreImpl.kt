/*
 * Mirrors the engine's contact state in four flows, exposed read-only through ContactState. The
 * flows change only in the stateChanged subscription set up at construction, which reads a
 * property name and then the value stored under that same name. Calls such as addFriend or
 * loadFriends only forward their arguments to the engine method of the same name and report
 * through the completion handler. Any change they cause to the lists arrives through a later
 * stateChanged event, if the engine sends one.
 */
package wb0

import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.contact.ContactInfo
import io.trtc.tuikit.atomicxcore.api.contact.ContactState
import io.trtc.tuikit.atomicxcore.api.contact.ContactStore
import io.trtc.tuikit.atomicxcore.api.contact.FriendApplicationInfo
import io.trtc.tuikit.atomicxcore.api.contact.GetContactInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ContactStore over the engine's ContactModule: calls complete through the handler, and the lists
 * the engine reports in its stateChanged events become the state.
 */
class ContactStoreImpl : ContactStore() {
    private val friendList = MutableStateFlow<List<ContactInfo>>(emptyList())
    private val friendApplicationList = MutableStateFlow<List<FriendApplicationInfo>>(emptyList())
    private val friendApplicationUnreadCount = MutableStateFlow(0)
    private val blackList = MutableStateFlow<List<ContactInfo>>(emptyList())

    override val state = ContactState(friendList.asStateFlow(), friendApplicationList.asStateFlow(),
        friendApplicationUnreadCount.asStateFlow(), blackList.asStateFlow())

    init {
        // Each instance subscribes once, when it is constructed.
        EngineBridge.subscribe("ContactModule.stateChanged") { _, json ->
            val data = EngineBridge.parseJsonObject(json) ?: return@subscribe
            // An event is dropped when its JSON, its property name or the value under that name is
            // missing. For example, {"property":"blackList","blackList":[...]} replaces the black
            // list.
            val property = data.get("property")?.asString ?: return@subscribe
            val value = data.get(property) ?: return@subscribe
            // Unknown property names are ignored, and a null parse result leaves the previous list
            // in place.
            when (property) {
                "friendList" -> EngineBridge.fromJson(value, contacts)?.let { friendList.value = it }
                "blackList" -> EngineBridge.fromJson(value, contacts)?.let { blackList.value = it }
                "friendApplicationList" -> EngineBridge.fromJson(value, object : TypeToken<List<FriendApplicationInfo>>() {})
                    ?.let { friendApplicationList.value = it }
                "friendApplicationUnreadCount" -> friendApplicationUnreadCount.value = value.asInt
            }
        }
    }

    /**
     * Adds the module prefix, so call("deleteFriend", ...) invokes ContactModule.deleteFriend.
     * Null values such as remarks are passed through in the map.
     */
    private fun call(method: String, params: Map<String, Any?>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("ContactModule.$method", params, completion)

    override fun loadFriends(completion: CompletionHandler?) = call("loadFriends", emptyMap(), completion)

    override fun getContactInfo(userIdList: List<String>, completion: GetContactInfoCompletionHandler) {
        // A success whose result is missing or parses to null still completes with an empty list.
        // Any nonzero code goes to onFailure.
        EngineBridge.invokeWithResultHandler("ContactModule.getContactInfo", mapOf("userIdList" to userIdList)) { code, message, result ->
            if (code == 0) completion.onSuccess(result?.let { EngineBridge.fromJson(it, contacts) } ?: emptyList())
            else completion.onFailure(code, message)
        }
    }

    override fun loadFriendApplications(completion: CompletionHandler?) = call("loadFriendApplications", emptyMap(), completion)

    override fun clearFriendApplicationUnreadCount(completion: CompletionHandler?) =
        call("clearFriendApplicationUnreadCount", emptyMap(), completion)

    override fun acceptFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler?) =
        call("acceptFriendApplication", mapOf("info" to info), completion)

    override fun refuseFriendApplication(info: FriendApplicationInfo, completion: CompletionHandler?) =
        call("refuseFriendApplication", mapOf("info" to info), completion)

    override fun addFriend(userId: String, remarks: String?, addWording: String?, completion: CompletionHandler?) =
        call("addFriend", mapOf("userId" to userId, "remarks" to remarks, "addWording" to addWording), completion)

    override fun setFriendRemark(userId: String, remark: String, completion: CompletionHandler?) =
        call("setFriendRemark", mapOf("userId" to userId, "remark" to remark), completion)

    override fun deleteFriend(userId: String, completion: CompletionHandler?) = call("deleteFriend", mapOf("userId" to userId), completion)

    override fun loadBlackList(completion: CompletionHandler?) = call("loadBlackList", emptyMap(), completion)

    override fun addToBlacklist(userId: String, completion: CompletionHandler?) = call("addToBlacklist", mapOf("userId" to userId), completion)

    override fun removeFromBlacklist(userId: String, completion: CompletionHandler?) =
        call("removeFromBlacklist", mapOf("userId" to userId), completion)

    private companion object {
        // A shared type token for lists of ContactInfo, used by both list properties and by
        // getContactInfo.
        val contacts = object : TypeToken<List<ContactInfo>>() {}
    }
}
