package ec0

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.SendMessageOption
import io.trtc.tuikit.atomicxcore.api.message.SendMessagePayload
import io.trtc.tuikit.atomicxcore.engine.EngineBridge

/**
 * MessageInputStore of one conversation over the engine's MessageModule (calls carry the
 * conversationID as their id); the message sent reaches the conversation's message lists as the
 * engine's onReceiveNewMessage event.
 */
class MessageInputStoreImpl(private val conversationID: String) : MessageInputStore() {
    override fun sendMessage(payload: SendMessagePayload, option: SendMessageOption?, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.sendMessage", payload.toMessage() + ("option" to option), completion, conversationID)

    override fun insertLocalMessage(payload: SendMessagePayload, type: String?, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.insertLocalMessage", payload.toMessage() + ("sender" to type), completion, conversationID)
}
