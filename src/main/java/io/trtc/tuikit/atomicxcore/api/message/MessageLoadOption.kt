package io.trtc.tuikit.atomicxcore.api.message

/**
 * Message load options.
 */
data class MessageLoadOption(
    /** Message list type. Defaults to `HISTORY`. */
    var messageListType: MessageListType = MessageListType.HISTORY,

    /** 
     * Pagination cursor.
     */
    var cursor: MessageInfo? = null,

    /** Load direction. Defaults to `OLDER`. */
    var direction: MessageLoadDirection = MessageLoadDirection.OLDER,

    /** Number of messages per page. Defaults to `20`. */
    var pageCount: Int = 20,

    /**
     * Message types to load. Defaults to an empty list.
     */
    var messageTypeList: List<MessageType> = emptyList()
)
