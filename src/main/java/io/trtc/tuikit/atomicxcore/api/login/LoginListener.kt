package io.trtc.tuikit.atomicxcore.api.login

/**
 * Told when the login ends without a logout call: the account logged in elsewhere, or its
 * signature expired. LoginStore's loginStatus turns UNLOGIN at the same time.
 */
interface LoginListener {
    fun onKickedOffline() {}

    fun onLoginExpired() {}
}
