/*
 * Mutable friend search record; only userID lacks a default, and the other fields start as null or
 * zero.
 */
package io.trtc.tuikit.atomicxcore.api.search

import io.trtc.tuikit.atomicxcore.api.login.UserProfile

data class FriendSearchInfo(
    var userID: String,
    var friendRemark: String? = null,
    var friendAddTime: Long = 0,
    var friendCustomInfo: Map<String, ByteArray>? = null,
    var userInfo: UserProfile? = null,
)
