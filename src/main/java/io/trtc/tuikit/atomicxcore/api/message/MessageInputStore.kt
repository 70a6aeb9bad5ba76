/*
 * Sends messages into one conversation, or inserts them locally. The conversation is fixed when
 * create builds the implementation from its ID. Both operations take a SendMessagePayload, while
 * option, type and completion are optional and default to null.
 */
package io.trtc.tuikit.atomicxcore.api.message

import ec0.MessageInputStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlin.jvm.JvmStatic

abstract class MessageInputStore internal constructor() {

    abstract fun sendMessage(
        payload: SendMessagePayload,
        option: SendMessageOption? = null,
        completion: CompletionHandler? = null,
    )

    abstract fun insertLocalMessage(
        payload: SendMessagePayload,
        type: String? = null,
        completion: CompletionHandler? = null,
    )

    companion object {
        // Java callers reach this as a static method.
        @JvmStatic
        fun create(conversationID: String): MessageInputStore {
            return MessageInputStoreImpl(conversationID)
        }
    }
}
