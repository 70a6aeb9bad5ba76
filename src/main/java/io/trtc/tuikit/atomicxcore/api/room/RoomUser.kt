/*
 * Room user record with ID, name and avatar URL, all mutable.
 */
package io.trtc.tuikit.atomicxcore.api.room

data class RoomUser(
    var userID: String = "",
    var userName: String = "",
    var avatarURL: String = ""
)
