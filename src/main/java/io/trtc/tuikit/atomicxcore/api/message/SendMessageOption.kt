package io.trtc.tuikit.atomicxcore.api.message

/**
 * Send message optional parameters
 */
data class SendMessageOption(
    /**
     * Users to @
     */
    val atUserList: List<String>? = null,

    /**
     * Quoted message for reply message
     */
    val quotedMessage: MessageInfo? = null,

    /**
     * Whether to enable read receipt
     */
    val needReadReceipt: Boolean = false,

    /**
     * Whether to enable message extension information
     */
    val isExtensionEnabled: Boolean = false,

    /**
     * Whether to send only to online users
     */
    val onlineUserOnly: Boolean = false,

    /**
     * Offline push information
     */
    val offlinePushInfo: OfflinePushInfo? = null
)
