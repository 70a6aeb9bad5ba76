/*
 * Declares the process-wide group API, reached through the single shared instance held by the
 * companion object. Callers watch current data through the StateFlows in state and watch
 * notifications through groupEventFlow. They start operations whose results arrive through
 * completion callbacks. Most operations take an optional completion that defaults to null.
 * getGroupInfo and createGroup require a handler because they return data through it.
 */
package io.trtc.tuikit.atomicxcore.api.group

import impl.GroupStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.flow.SharedFlow

abstract class GroupStore {

    abstract val state: GroupState

    abstract val groupEventFlow: SharedFlow<GroupEvent>

    abstract fun loadJoinedGroups(completion: CompletionHandler? = null)

    abstract fun getGroupInfo(groupID: String, completion: GetGroupInfoCompletionHandler)

    abstract fun createGroup(params: GroupCreateParams, completion: CreateGroupCompletionHandler)

    abstract fun joinGroup(groupID: String, message: String? = null, completion: CompletionHandler? = null)

    abstract fun dismissGroup(groupID: String, completion: CompletionHandler? = null)

    abstract fun quitGroup(groupID: String, completion: CompletionHandler? = null)

    abstract fun changeOwner(groupID: String, userID: String, completion: CompletionHandler? = null)

    abstract fun updateProfile(info: GroupInfo, completion: CompletionHandler? = null)

    abstract fun loadApplications(completion: CompletionHandler? = null)

    abstract fun acceptApplication(info: GroupApplicationInfo, completion: CompletionHandler? = null)

    abstract fun refuseApplication(info: GroupApplicationInfo, completion: CompletionHandler? = null)

    abstract fun clearApplicationUnreadCount(completion: CompletionHandler? = null)

    abstract fun setJoinOption(
        groupID: String,
        option: GroupJoinOption,
        completion: CompletionHandler? = null
    )

    abstract fun setInviteOption(
        groupID: String,
        option: GroupInviteOption,
        completion: CompletionHandler? = null
    )

    abstract fun loadGroupAttributes(
        groupID: String,
        keys: List<String>? = null,
        completion: CompletionHandler? = null
    )

    abstract fun muteAllMembers(
        groupID: String,
        isMute: Boolean,
        completion: CompletionHandler? = null
    )

    companion object {
        @JvmStatic
        val shared: GroupStore = GroupStoreImpl()
    }
}
