/*
 * Holds a room name and password for updating, with a distinct bit flag per field.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class UpdateRoomOptions(
    var roomName: String = "",
    var password: String = ""
) {
    enum class ModifyFlag(val value: Int) {
        ROOM_NAME(0x8),
        PASSWORD(0x2000)
    }
}
