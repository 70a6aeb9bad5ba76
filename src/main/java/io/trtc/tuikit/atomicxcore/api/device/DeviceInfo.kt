/*
 * Holds a device's identifier and display name, both defaulting to empty strings.
 */
package io.trtc.tuikit.atomicxcore.api.device

data class DeviceInfo(
    val deviceId: String = "",
    val deviceName: String = ""
)
