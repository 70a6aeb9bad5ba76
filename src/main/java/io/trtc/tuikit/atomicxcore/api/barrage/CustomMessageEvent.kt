/*
 * Sealed event type whose one case wraps a received custom-message Barrage.
 */
package io.trtc.tuikit.atomicxcore.api.barrage

sealed class CustomMessageEvent {
    data class CustomMessageReceived(val barrage: Barrage) : CustomMessageEvent()
}
