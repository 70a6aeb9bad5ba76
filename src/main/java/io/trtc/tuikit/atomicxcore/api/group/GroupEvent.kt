package io.trtc.tuikit.atomicxcore.api.group

/**
 * Group event types
 */
sealed class GroupEvent {

    /**
     * Event triggered when current user is kicked out of a group.
     * | 当前用户被踢出群聊时触发该事件。
     *
     * @property groupID Group ID. | 群聊 ID。
     * @property opUser Operation user. | 操作用户。
     */
    data class OnKickedFromGroup(
        val groupID: String,
        val opUser: GroupMember
    ) : GroupEvent()

    /**
     * Current user has quit from a group.
     * | 当前用户已主动退出群聊。
     *
     * @property groupID Group ID. | 群聊 ID。
     */
    data class OnQuitFromGroup(
        val groupID: String
    ) : GroupEvent()

    /**
     * Event triggered when current user receives a join application.
     * | 当前用户收到入群申请时触发该事件。
     *
     * @property groupID Group ID. | 群聊 ID。
     * @property member Member who applied to join. | 申请加入的成员。
     * @property opReason Join application reason. | 申请理由。
     */
    data class OnReceiveJoinApplication(
        val groupID: String,
        val member: GroupMember,
        val opReason: String? = null
    ) : GroupEvent()

    /**
     * Application processed event.
     * | 入群申请已处理事件。
     *
     * @property groupID Group ID. | 群聊 ID。
     * @property opUser Processing user. | 处理用户。
     * @property opResult Processing result. | 处理结果。
     * @property opReason Processing reason. | 处理原因。
     */
    data class OnApplicationProcessed(
        val groupID: String,
        val opUser: GroupMember,
        val opResult: Boolean,
        val opReason: String? = null
    ) : GroupEvent()

    /**
     * Group dismissed event.
     * | 当前用户所在群聊已解散事件。
     *
     * @property groupID Group ID. | 群聊 ID。
     * @property opUser Operation user. | 操作用户。
     */
    data class OnGroupDismissed(
        val groupID: String,
        val opUser: GroupMember
    ) : GroupEvent()
}
