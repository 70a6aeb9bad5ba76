/*
 * Mutable user profile for a live session, with empty or zero defaults.
 */
package io.trtc.tuikit.atomicxcore.api.live

data class LiveUserInfo(
    var userID: String = "",
    var userName: String = "",
    var avatarURL: String = "",
    var level: Int = 0
)
