/*
 * Mutable call options where every field has a default, so callers override only the fields they
 * need.
 */
package io.trtc.tuikit.atomicxcore.api.call

/**
 * Defaults: timeout 30, recording follows the console configuration.
 */
data class CallParams(
    var roomId: String = "",
    var timeout: Int = 30,
    var userData: String = "",
    var chatGroupId: String = "",
    var isEphemeralCall: Boolean = false,
    var cloudRecordPolicy: CloudRecordPolicy = CloudRecordPolicy.FollowConsoleConfig,
    var offlinePushTitle: String = "",
    var offlinePushDescription: String = "",
)
