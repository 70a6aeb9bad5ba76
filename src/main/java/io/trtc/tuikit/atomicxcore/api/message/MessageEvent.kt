/*
 * Sealed events from a message list, here a newly received MessageInfo.
 */
package io.trtc.tuikit.atomicxcore.api.message

sealed class MessageEvent {
    data class OnReceiveNewMessage(
        val message: MessageInfo,
    ) : MessageEvent()
}
