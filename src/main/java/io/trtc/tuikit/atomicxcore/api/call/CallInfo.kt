/*
 * Mutable record of one call's ids, participants, media type, direction and timing, with empty,
 * null or zero defaults.
 */
package io.trtc.tuikit.atomicxcore.api.call

data class CallInfo(
    var callId: String = "",
    var roomId: String = "",
    var inviterId: String = "",
    var inviteeIds: LinkedHashSet<String> = LinkedHashSet(),
    var chatGroupId: String = "",
    var mediaType: CallMediaType? = null,
    var result: CallDirection = CallDirection.Unknown,
    var startTime: Long = 0,
    var duration: Long = 0
)
