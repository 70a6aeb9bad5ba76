/*
 * Defines the member API for one group: create builds a GroupMemberStoreImpl bound to a group ID,
 * and callers then read member data from state and start member operations on that group. Every
 * operation except getMemberInfo takes an optional completion that defaults to null.
 */
package io.trtc.tuikit.atomicxcore.api.group

import impl.GroupMemberStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

abstract class GroupMemberStore {

    abstract val state: GroupMemberState

    abstract fun loadMembers(
        filter: List<GroupMemberFilterRole> = listOf(GroupMemberFilterRole.ALL),
        completion: CompletionHandler? = null
    )

    abstract fun loadMoreMembers(completion: CompletionHandler? = null)

    abstract fun setMemberRole(userID: String, role: GroupMemberRole, completion: CompletionHandler? = null)

    abstract fun muteMember(userID: String, seconds: Long, completion: CompletionHandler? = null)

    abstract fun addMember(userIDs: List<String>, completion: CompletionHandler? = null)

    abstract fun deleteMember(userIDs: List<String>, completion: CompletionHandler? = null)

    abstract fun setSelfNameCard(nameCard: String, completion: CompletionHandler? = null)

    abstract fun getMemberInfo(userIDs: List<String>, completion: GetMemberInfoCompletionHandler)

    companion object {
        @JvmStatic
        fun create(groupID: String): GroupMemberStore {
            return GroupMemberStoreImpl(groupID)
        }
    }
}
