/*
 * Holds three read-only StateFlows that GroupStore exposes as its state for observing group data.
 */
package io.trtc.tuikit.atomicxcore.api.group

import kotlinx.coroutines.flow.StateFlow

data class GroupState(
    val joinedGroupList: StateFlow<List<GroupInfo>>,
    val applicationList: StateFlow<List<GroupApplicationInfo>>,
    val unreadApplicationCount: StateFlow<Int>
)
