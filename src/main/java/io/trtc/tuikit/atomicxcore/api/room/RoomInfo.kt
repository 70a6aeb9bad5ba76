/*
 * Describes one room as a single value: identity, owner, type, head counts, schedule, optional
 * password, room-wide disable switches and recording details.
 */
package io.trtc.tuikit.atomicxcore.api.room

/**
 * Every property has a default, so RoomInfo() gives a scheduled standard room; roomStatus alone is
 * var and can change in place, while other fields change only through copy().
 */
data class RoomInfo(
    val roomID: String = "",
    val roomName: String = "",
    val roomOwner: RoomUser = RoomUser(),
    val roomType: RoomType = RoomType.STANDARD,
    val participantCount: Int = 0,
    val audienceCount: Int = 0,
    val createTime: Long = 0L,
    var roomStatus: RoomStatus = RoomStatus.SCHEDULED,
    val scheduledStartTime: Int = 0,
    val scheduledEndTime: Int = 0,
    val startReminderInSeconds: Int = 0,
    val scheduleAttendees: List<RoomUser> = emptyList(),
    val password: String? = null,
    val isAllMicrophoneDisabled: Boolean = false,
    val isAllCameraDisabled: Boolean = false,
    val isAllMessageDisabled: Boolean = false,
    val isAllScreenShareDisabled: Boolean = false,
    val recordingInfo: RecordingInfo = RecordingInfo()
)
