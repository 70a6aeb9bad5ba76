/*
 * Holds gender and birthday-bound filters for user search; maxBirthday may be null.
 */
package io.trtc.tuikit.atomicxcore.api.search

import io.trtc.tuikit.atomicxcore.api.login.Gender

data class UserSearchFilter(
    var gender: Gender = Gender.UNKNOWN,
    var minBirthday: Int = 0,
    var maxBirthday: Int? = null
)
