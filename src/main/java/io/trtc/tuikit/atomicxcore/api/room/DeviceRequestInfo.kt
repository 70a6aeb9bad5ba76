/*
 * Immutable record of a device request: when it was sent, who sent it, its text content and the
 * DeviceType involved.
 */
package io.trtc.tuikit.atomicxcore.api.room

import io.trtc.tuikit.atomicxcore.api.device.DeviceType

data class DeviceRequestInfo(
    val timestamp: Long,

    val senderUserID: String,

    val senderUserName: String,

    val senderNameCard: String,

    val senderAvatarURL: String,

    val content: String,

    val device: DeviceType
)
