package io.trtc.tuikit.atomicxcore.api.conversation

import impl.ConversationGroupStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * 会话分组管理。
 *
 * 通过 [shared] 获取。
 *
 * 支持创建/删除/重命名会话分组、获取分组列表、向分组添加/删除会话。
 */

abstract class ConversationGroupStore {
    /**
     * 会话分组信息对象。
     */
    abstract val state: ConversationGroupState

    /**
     * 拉取会话分组列表。
     *
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun loadGroups(completion: CompletionHandler? = null)

    /**
     * 创建会话分组并将会话加入该分组。
     *
     * @param groupName 分组名称
     * @param conversationIDList 要加入分组的会话 ID 列表
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun createGroup(
        groupName: String,
        conversationIDList: List<String>,
        completion: CompletionHandler? = null
    )

    /**
     * 删除会话分组。
     *
     * @param groupID 待删除的分组名称
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun deleteGroup(groupID: String, completion: CompletionHandler? = null)

    /**
     * 重命名会话分组。
     *
     * @param groupID 待重命名的分组名称
     * @param newName 新的分组名称
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun renameGroup(groupID: String, newName: String, completion: CompletionHandler? = null)

    /**
     * 向分组添加会话。
     *
     * @param groupID 目标分组名称
     * @param conversationIDList 要添加的会话 ID 列表
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun addConversationsToGroup(
        groupID: String,
        conversationIDList: List<String>,
        completion: CompletionHandler? = null
    )

    /**
     * 从分组删除会话。
     *
     * @param groupID 目标分组名称
     * @param conversationIDList 要删除的会话 ID 列表
     * @param completion 回调 [CompletionHandler]
     */
    abstract fun deleteConversationsFromGroup(
        groupID: String,
        conversationIDList: List<String>,
        completion: CompletionHandler? = null
    )

    /**
     * Created once when the companion object is first used, so every caller of shared works on the
     * same instance and observes the same group list flow.
     */
    companion object {
        /**
         * 获取 [ConversationGroupStore] 单例。
         */
        @JvmStatic
        val shared: ConversationGroupStore = ConversationGroupStoreImpl()
    }
}
