package io.trtc.tuikit.atomicxcore.api.conversation

import kotlinx.coroutines.flow.StateFlow

/**
 * 会话分组信息。
 *
 * @see ConversationGroupStore
 */

data class ConversationGroupState(
    /**
     * 分组列表，包含所有分组名称。
     */
    val groupList: StateFlow<List<String>>
)
