/*
 * Keeps one group's member list, fetched from the engine page by page, and tags every request with
 * groupID. load is the only writer of the list: it keeps the first offset members already held,
 * appends the returned page and sets hasMoreMembers when the page came back full. loadMembers
 * restarts at offset 0 with a new filter, and loadMoreMembers continues from the current size.
 * Each member change goes through change, which reloads from 0 with a count large enough to cover
 * what is already shown. getMemberInfo reads members without touching the list.
 */
package impl

import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GetMemberInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberFilterRole
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberState
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * GroupMemberStore of one group over the engine's GroupMemberModule (calls carry the groupID as
 * their id). Members are loaded a page at a time; a short page means there are no more. A change to
 * the members reloads the pages loaded so far.
 */
class GroupMemberStoreImpl(private val groupID: String) : GroupMemberStore() {
    private val memberList = MutableStateFlow<List<GroupMember>>(emptyList())
    private val hasMoreMembers = MutableStateFlow(false)
    /**
     * Kept from the last loadMembers so that loadMoreMembers and the reloads after a change use
     * the same roles; before any loadMembers it asks for all members.
     */
    private var filter = listOf(GroupMemberFilterRole.ALL)

    override val state = GroupMemberState(memberList.asStateFlow(), hasMoreMembers.asStateFlow())

    private fun load(offset: Int, count: Int, completion: CompletionHandler?) {
        EngineBridge.invokeWithResultHandler("GroupMemberModule.loadMembers",
            mapOf("filter" to filter, "offset" to offset, "count" to count), groupID) { code, message, result ->
            if (code != 0) {
                // On failure the list and the more-flag keep their old values.
                completion?.onFailure(code, message)
                return@invokeWithResultHandler
            }
            val page = result?.let { EngineBridge.fromJson(it, members) } ?: emptyList()
            // take(offset) drops whatever lies past the requested start before the page is
            // appended: with 120 members held, load(50, 50) keeps 50 and adds the new page, and
            // load(0, 120) replaces the whole list.
            memberList.value = memberList.value.take(offset) + page
            // A full page means more may follow: 50 asked and 50 returned sets true, 37 returned
            // sets false. A null result counts as an empty page and sets false unless count is 0.
            hasMoreMembers.value = page.size == count
            completion?.onSuccess()
        }
    }

    override fun loadMembers(filter: List<GroupMemberFilterRole>, completion: CompletionHandler?) {
        this.filter = filter
        load(0, PAGE, completion)
    }

    /**
     * Starts at the current size, so with 50 members held it fetches from offset 50 onward.
     */
    override fun loadMoreMembers(completion: CompletionHandler?) = load(memberList.value.size, PAGE, completion)

    /** Runs a change, then reloads the members loaded so far before completing. */
    private fun change(method: String, params: Map<String, Any?>, completion: CompletionHandler?) {
        // The reload asks for at least as many members as are held, so the shown range survives:
        // 130 loaded reloads 130 from offset 0, and fewer than 50 still asks for a full page. The
        // completion fires only after that reload, so callers see the updated list.
        EngineBridge.invokeWithResultHandler("GroupMemberModule.$method", params, groupID) { code, message, _ ->
            if (code == 0) load(0, maxOf(memberList.value.size, PAGE), completion) else completion?.onFailure(code, message)
        }
    }

    override fun setMemberRole(userID: String, role: GroupMemberRole, completion: CompletionHandler?) =
        change("setMemberRole", mapOf("userID" to userID, "role" to role), completion)

    override fun muteMember(userID: String, seconds: Long, completion: CompletionHandler?) =
        change("muteMember", mapOf("userID" to userID, "seconds" to seconds), completion)

    override fun addMember(userIDs: List<String>, completion: CompletionHandler?) = change("addMember", mapOf("userIDs" to userIDs), completion)

    override fun deleteMember(userIDs: List<String>, completion: CompletionHandler?) = change("deleteMember", mapOf("userIDs" to userIDs), completion)

    override fun setSelfNameCard(nameCard: String, completion: CompletionHandler?) =
        change("setSelfNameCard", mapOf("nameCard" to nameCard), completion)

    override fun getMemberInfo(userIDs: List<String>, completion: GetMemberInfoCompletionHandler) {
        // A null result gives an empty list rather than a failure.
        EngineBridge.invokeWithResultHandler("GroupMemberModule.getMemberInfo", mapOf("userIDs" to userIDs), groupID) { code, message, result ->
            if (code == 0) completion.onSuccess(result?.let { EngineBridge.fromJson(it, members) } ?: emptyList())
            else completion.onFailure(code, message)
        }
    }

    private companion object {
        /**
         * Page size used by loadMembers and loadMoreMembers, and the minimum count for a reload
         * after a change.
         */
        const val PAGE = 50
        val members = object : TypeToken<List<GroupMember>>() {}
    }
}
