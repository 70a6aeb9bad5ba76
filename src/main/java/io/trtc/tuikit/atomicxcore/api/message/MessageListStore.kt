/*
 * Loads and manages a paged message list for one conversation. Current values are exposed through
 * state and events through messageEventFlow. loadMessages takes an optional MessageLoadOption,
 * while loadOlderMessages and loadNewerMessages take only a completion. The hasOlderMessages and
 * hasNewerMessages flags in state correspond to those two directions.
 */
package io.trtc.tuikit.atomicxcore.api.message

import ec0.MessageListStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlinx.coroutines.flow.SharedFlow
import kotlin.jvm.JvmStatic

abstract class MessageListStore internal constructor() {

    abstract val state: MessageListState

    /**
     * Events such as OnReceiveNewMessage arrive here as a SharedFlow, kept apart from the
     * StateFlow values in state.
     */
    abstract val messageEventFlow: SharedFlow<MessageEvent>

    abstract fun loadMessages(
        option: MessageLoadOption? = null,
        completion: CompletionHandler? = null,
    )

    abstract fun loadOlderMessages(completion: CompletionHandler? = null)

    abstract fun loadNewerMessages(completion: CompletionHandler? = null)

    abstract fun sendMessageReadReceipts(messages: List<MessageInfo>, completion: CompletionHandler? = null)

    abstract fun deleteMessages(messages: List<MessageInfo>, completion: CompletionHandler? = null)

    /**
     * Forwarding requires a ForwardMessageOption and a conversationList String. Only completion is
     * optional.
     */
    abstract fun forwardMessages(
        messages: List<MessageInfo>,
        options: ForwardMessageOption,
        conversationList: String,
        completion: CompletionHandler? = null,
    )

    companion object {
        @JvmStatic
        fun create(conversationID: String): MessageListStore {
            return MessageListStoreImpl(conversationID)
        }
    }
}
