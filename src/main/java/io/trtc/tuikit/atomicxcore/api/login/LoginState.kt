/*
 * Bundles observable streams of login status and a nullable signed-in user profile.
 */
package io.trtc.tuikit.atomicxcore.api.login

import kotlinx.coroutines.flow.StateFlow

data class LoginState(
    val loginStatus: StateFlow<LoginStatus>,
    val loginUserInfo: StateFlow<UserProfile?>
)
