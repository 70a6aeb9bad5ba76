/*
 * Immutable snapshot of one seated user: identity, role, live room, microphone and camera states
 * with their open permissions, and suspend status.
 */
package io.trtc.tuikit.atomicxcore.api.live

import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus

/**
 * With no arguments: empty strings, general-user role, both devices off but allowed to open, not
 * suspended.
 */
data class SeatUserInfo(
    val userID: String = "",
    val userName: String = "",
    val avatarURL: String = "",
    val role: Role = Role.GENERAL_USER,
    val liveID: String = "",
    val microphoneStatus: DeviceStatus = DeviceStatus.OFF,
    val allowOpenMicrophone: Boolean = true,
    val cameraStatus: DeviceStatus = DeviceStatus.OFF,
    val allowOpenCamera: Boolean = true,
    val userSuspendStatus: SuspendStatus = SuspendStatus.NONE
)
