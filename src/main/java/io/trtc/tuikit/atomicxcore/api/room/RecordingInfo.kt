/*
 * Mutable recording state: RecordingStatus, operating RoomUser and start time, defaulting to NONE
 * and zero.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class RecordingInfo(

    var status: RecordingStatus = RecordingStatus.NONE,

    var operatorUser: RoomUser = RoomUser(),

    var startTime: Long = 0L
)
