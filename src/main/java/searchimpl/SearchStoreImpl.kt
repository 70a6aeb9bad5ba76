/*
 * Keeps one set of flows per result type (list, total count, has-more) and exposes them read-only
 * through SearchState. search stores the keywords and option, then asks the engine for page zero
 * of every type in scope. searchMore asks for the next page of one type with the stored keywords
 * and option, so it depends on an earlier search. Each engine reply holds one JSON object per
 * requested type, and update parses it into that type's flows. Group member results are also
 * grouped by group ID into a map.
 */
package searchimpl

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ec0.parseMessage
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import io.trtc.tuikit.atomicxcore.api.search.FriendSearchInfo
import io.trtc.tuikit.atomicxcore.api.search.GroupSearchInfo
import io.trtc.tuikit.atomicxcore.api.search.MessageSearchResultItem
import io.trtc.tuikit.atomicxcore.api.search.SearchOption
import io.trtc.tuikit.atomicxcore.api.search.SearchState
import io.trtc.tuikit.atomicxcore.api.search.SearchStore
import io.trtc.tuikit.atomicxcore.api.search.SearchType
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * SearchStore over the engine's SearchModule: search looks for the keywords in each type of the
 * option's scope (and users, when the option has a user filter) and shows a page of each;
 * searchMore adds the next page of one type.
 */
class SearchStoreImpl : SearchStore() {
    /** One result type's list, total count and has-more flag. */
    private class Results<T>(val type: TypeToken<List<T>>) {
        val list = MutableStateFlow<List<T>>(emptyList())
        val totalCount = MutableStateFlow(0)
        val hasMore = MutableStateFlow(false)
    }

    private val users = Results(object : TypeToken<List<UserProfile>>() {})
    private val friends = Results(object : TypeToken<List<FriendSearchInfo>>() {})
    private val groups = Results(object : TypeToken<List<GroupSearchInfo>>() {})
    private val members = Results(object : TypeToken<List<GroupMember>>() {})
    /**
     * Holds member results keyed by the groupID read from each raw JSON item. SearchState takes
     * this map in place of a member list, while the member count and has-more flags still come
     * from members.
     */
    private val groupMembers = MutableStateFlow<Map<String, List<GroupMember>>>(emptyMap())
    private val messages = Results(object : TypeToken<List<MessageSearchResultItem>>() {})
    /**
     * Set by search and reused by every later searchMore call.
     */
    private var keys = emptyList<String>()
    private var option = SearchOption()

    override val state = SearchState(users.list.asStateFlow(), users.totalCount.asStateFlow(), users.hasMore.asStateFlow(),
        friends.list.asStateFlow(), friends.totalCount.asStateFlow(), friends.hasMore.asStateFlow(),
        groups.list.asStateFlow(), groups.totalCount.asStateFlow(), groups.hasMore.asStateFlow(),
        groupMembers.asStateFlow(), members.totalCount.asStateFlow(), members.hasMore.asStateFlow(),
        messages.list.asStateFlow(), messages.totalCount.asStateFlow(), messages.hasMore.asStateFlow())

    /**
     * Any type name other than the four listed falls through to messages.
     */
    private fun results(type: String): Results<*> = when (type) {
        "USER" -> users
        "FRIEND" -> friends
        "GROUP" -> groups
        "GROUP_MEMBER" -> members
        else -> messages
    }

    private fun <T> Results<T>.update(page: JsonObject, offset: Int) {
        // Each message item needs its messageList parsed entry by entry with parseMessage. So that
        // field is removed from a copy, Gson reads the rest, and the list is then filled in.
        val found: List<T> = if (this === messages) {
            @Suppress("UNCHECKED_CAST")
            page.getAsJsonArray("list").map { item ->
                val json = item.asJsonObject
                EngineBridge.gson.fromJson(json.deepCopy().apply { remove("messageList") }, MessageSearchResultItem::class.java)
                    .apply { messageList = json.getAsJsonArray("messageList").map { parseMessage(it) } } as T
            }
        } else EngineBridge.fromJson(page.get("list"), type) ?: emptyList()
        // Offset 0 starts a new list, and any other offset appends. For example, 20 items held
        // plus a page of 10 gives 30.
        list.value = (if (offset == 0) emptyList() else list.value) + found
        totalCount.value = page.get("totalCount").asInt
        hasMore.value = page.get("hasMore").asBoolean
        // The raw items are zipped with the members just appended (the last found.size entries),
        // so each parsed member is paired with its own JSON to read its groupID. Offset 0 rebuilds
        // the map, and other offsets add to it.
        if (this === members) groupMembers.value = page.getAsJsonArray("list").zip(list.value.takeLast(found.size))
            .fold(if (offset == 0) emptyMap() else groupMembers.value) { map, (json, member) ->
                val groupID = json.asJsonObject.get("groupID").asString
                map + (groupID to (map[groupID] ?: emptyList()) + (member as GroupMember))
            }
    }

    private fun run(types: List<String>, offset: Int, completion: CompletionHandler?) {
        EngineBridge.invokeWithResultHandler("SearchModule.search",
            mapOf("keys" to keys, "option" to option, "types" to types, "offset" to offset)) { code, message, result ->
            val data = result?.let { EngineBridge.parseJsonObject(it) }
            // A missing or unparsable result counts as a failure even when the code is 0.
            if (code != 0 || data == null) {
                completion?.onFailure(code, message)
                return@invokeWithResultHandler
            }
            // A type that is absent from the reply leaves its flows unchanged.
            types.forEach { type -> data.getAsJsonObject(type)?.let { results(type).update(it, offset) } }
            completion?.onSuccess()
        }
    }

    override fun search(key: List<String>, option: SearchOption, completion: CompletionHandler?) {
        keys = key
        this.option = option
        // The types are the scope's names, plus USER when a user filter is set. Offset 0 resets
        // each of those lists.
        run(option.searchScope.map { it.name } + listOfNotNull("USER".takeIf { option.userFilter != null }), 0, completion)
    }

    /**
     * The next offset is the number of items already held for that type.
     */
    override fun searchMore(type: SearchType, completion: CompletionHandler?) =
        run(listOf(type.name), results(type.name).list.value.size, completion)
}
