/*
 * Pairs an observable list of loaded group members with an observable flag telling whether more
 * remain to load.
 */
package io.trtc.tuikit.atomicxcore.api.group

import kotlinx.coroutines.flow.StateFlow

data class GroupMemberState(
    /** 已加载的群成员列表 */
    val memberList: StateFlow<List<GroupMember>>,
    
    /** 是否还有更多成员可加载 */
    val hasMoreMembers: StateFlow<Boolean>
)
