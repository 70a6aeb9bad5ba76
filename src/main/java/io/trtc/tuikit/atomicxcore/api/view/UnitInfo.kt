/*
 * Holds one unit's user identity and its microphone, camera and suspend state, with every field
 * defaulted. Only index is var, so it can be reassigned in place; other changes need copy().
 */
package io.trtc.tuikit.atomicxcore.api.view

import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.live.SuspendStatus

data class UnitInfo(
    var index: Int = 0,
    val liveID: String = "",                           // liveId
    val userID: String = "",                           // userid
    val userName: String = "",                         // userName
    val avatarURL: String = "",                        // avatar
    val microphoneStatus: DeviceStatus = DeviceStatus.OFF,         // mic status
    val cameraStatus: DeviceStatus = DeviceStatus.OFF,             // Camera status
    val userSuspendStatus: SuspendStatus = SuspendStatus.NONE
)
