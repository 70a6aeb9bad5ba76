/*
 * Mutable pairing of caller and callee RoomUsers with a RoomCallStatus that defaults to NONE.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class RoomCall(

    var caller: RoomUser = RoomUser(),

    var callee: RoomUser = RoomUser(),

    var status: RoomCallStatus = RoomCallStatus.NONE
)
