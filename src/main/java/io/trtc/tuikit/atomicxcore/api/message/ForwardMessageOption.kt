package io.trtc.tuikit.atomicxcore.api.message

/**
 * Message forwarding options
 *
 * Used to configure the forwarding behavior, including single/merged forwarding type, merged forwarding metadata,
 * and send options.
 */
data class ForwardMessageOption(
    /**
     * Forwarding type; defaults to single forwarding.
     */
    var forwardType: MessageForwardType = MessageForwardType.SEPARATE,

    /**
     * Metadata information for merged message forwarding.
     */
    var mergedForwardInfo: MergedForwardInfo? = null,

    /**
     * Send message options for the forwarded messages.
     */
    var sendMessageOption: SendMessageOption? = null
) {
    /**
     * Equality includes the nested options, so it relies on the equals of MergedForwardInfo and
     * SendMessageOption. A null nested option matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForwardMessageOption) return false

        if (forwardType != other.forwardType) return false
        if (mergedForwardInfo != other.mergedForwardInfo) return false
        if (sendMessageOption != other.sendMessageOption) return false

        return true
    }

    /**
     * A null mergedForwardInfo or sendMessageOption contributes 0, consistent with equals treating
     * two nulls as equal.
     */
    override fun hashCode(): Int {
        var __result = forwardType.hashCode()
        __result = 31 * __result + (mergedForwardInfo?.hashCode() ?: 0)
        __result = 31 * __result + (sendMessageOption?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        return "ForwardMessageOption(forwardType=$forwardType, mergedForwardInfo=$mergedForwardInfo, sendMessageOption=$sendMessageOption)"
    }
}
