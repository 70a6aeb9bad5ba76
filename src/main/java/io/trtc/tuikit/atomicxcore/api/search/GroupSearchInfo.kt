/*
 * Mutable group search record where every field has a default, so an instance can be created empty
 * and filled in later.
 */
package io.trtc.tuikit.atomicxcore.api.search

import io.trtc.tuikit.atomicxcore.api.group.GroupInviteOption
import io.trtc.tuikit.atomicxcore.api.group.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.group.GroupType

/**
 * Unset values fall back to WORK type, zero members and FORBID for both approval options.
 */
data class GroupSearchInfo(
    var groupID: String = "",
    var groupType: GroupType = GroupType.WORK,
    var groupName: String? = null,
    var memberCount: Int = 0,
    var groupAvatarURL: String? = null,
    var introduction: String? = null,
    var joinGroupApprovalType: GroupJoinOption = GroupJoinOption.FORBID,
    var inviteToGroupApprovalType: GroupInviteOption = GroupInviteOption.FORBID,
)
