/*
 * Mutable message search filter; every field defaults to null or zero, so any subset of fields can
 * be set.
 */
package io.trtc.tuikit.atomicxcore.api.search

import io.trtc.tuikit.atomicxcore.api.message.MessageType

data class MessageSearchFilter(
    var conversationID: String? = null,
    var searchTimePosition: Int = 0,
    var searchTimePeriod: Int = 0,
    var senderUserIDList: List<String>? = null,
    var messageTypeList: List<MessageType>? = null,
)
