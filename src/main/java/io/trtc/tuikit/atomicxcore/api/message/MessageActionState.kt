package io.trtc.tuikit.atomicxcore.api.message

import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import kotlinx.coroutines.flow.StateFlow

/**
 * Message action reactive state — combined read/unread member list and reaction user list
 *
 */
data class MessageActionState internal constructor(
    val readMemberList: StateFlow<List<GroupMember>>,
    val hasMoreReadMembers: StateFlow<Boolean>,
    val unreadMemberList: StateFlow<List<GroupMember>>,
    val hasMoreUnreadMembers: StateFlow<Boolean>,
    val reactionUserList: StateFlow<List<UserProfile>>,
    val hasMoreReactionUsers: StateFlow<Boolean>
)
