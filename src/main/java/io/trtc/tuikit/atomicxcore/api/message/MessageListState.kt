/*
 * Bundles four read-only StateFlows that callers collect separately: the loaded messages, whether
 * older or newer pages remain, and the pinned messages.
 */
package io.trtc.tuikit.atomicxcore.api.message

import kotlinx.coroutines.flow.StateFlow

data class MessageListState(
    val messageList: StateFlow<List<MessageInfo>>,
    val hasOlderMessages: StateFlow<Boolean>,
    val hasNewerMessages: StateFlow<Boolean>,
    val pinnedMessageList: StateFlow<List<MessageInfo>>,
) {
    override fun toString(): String =
        "MessageListState(" +
            "messageList=$messageList, " +
            "hasOlderMessages=$hasOlderMessages, " +
            "hasNewerMessages=$hasNewerMessages, " +
            "pinnedMessageList=$pinnedMessageList)"
}
