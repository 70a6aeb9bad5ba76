package io.trtc.tuikit.atomicxcore.api.search

import io.trtc.tuikit.atomicxcore.api.message.MessageInfo

/**
 * Message Search Result Item Group
 *
 * Groups the chat message search results belonging to the same conversation.
 */
data class MessageSearchResultItem(
  /** Belongs to Conversation ID */
  var conversationID: String = "",

  /** Conversation Display Name */
  var conversationShowName: String = "",

  /** Conversation Avatar URL */
  var conversationAvatarURL: String? = null,

  /** Total count of message search results under the current conversation */
  var messageCount: Int = 0,

  /** List of message search results for the current conversation */
  var messageList: List<MessageInfo> = emptyList(),
)
