/*
 * Mutable settings for scheduling a room: timing, attendees and room-wide disable switches, with
 * every field defaulting to empty, zero or false.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class ScheduleRoomOptions(
    var roomName: String = "",
    var password: String = "",
    var scheduleStartTime: Int = 0, 
    var scheduleEndTime: Int = 0, 
    var reminderSecondsBeforeStart: Int = 0, 
    var scheduleAttendees: List<String> = emptyList(),

    var isAllMicrophoneDisabled: Boolean = false,

    var isAllCameraDisabled: Boolean = false,

    var isAllScreenShareDisabled: Boolean = false,

    var isAllMessageDisabled: Boolean = false
) {
    /**
     * Each value is a distinct bit, so flags OR into one mask: ROOM_NAME with SCHEDULE_END_TIME
     * gives 5u.
     */
    enum class ModifyFlag(val value: UInt) {
        ROOM_NAME(1u),
        SCHEDULE_START_TIME(2u),
        SCHEDULE_END_TIME(4u)
    }
}
