/*
 * Mutable record of one call participant's profile, call status and device state.
 */
package io.trtc.tuikit.atomicxcore.api.call

/**
 * Defaults: status None, with microphone and camera both off.
 */
data class CallParticipantInfo(
    var id: String = "",
    var name: String = "",
    var avatarURL: String = "",
    var remark: String = "",
    var status: CallParticipantStatus = CallParticipantStatus.None,
    var isMicrophoneOpened: Boolean = false,
    var isCameraOpened: Boolean = false,
)
