/*
 * Declares the login contract: sign in with an app ID and signature, sign out, update the own
 * profile and register listeners, with status read through flows. Callers share one process-wide
 * instance, shared, backed by LoginStoreImpl.
 */
package io.trtc.tuikit.atomicxcore.api.login

import android.content.Context
import impl.LoginStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

abstract class LoginStore {
    abstract val loginState: LoginState

    /**
     * Starts at zero and any caller can write it.
     */
    var sdkAppID: Int = 0

    abstract fun login(
        context: Context,
        appID: Int,
        userID: String,
        userSig: String,
        completionHandler: CompletionHandler? = null
    )

    abstract fun setCertificateID(certificateID: Map<String, String>)

    abstract fun logout(completionHandler: CompletionHandler? = null)

    abstract fun setSelfInfo(userProfile: UserProfile, completionHandler: CompletionHandler? = null)

    abstract fun addLoginListener(listener: LoginListener)

    abstract fun removeLoginListener(listener: LoginListener)

    companion object {
        // @JvmField lets Java read shared as a static field, not through Companion.
        @JvmField
        val shared: LoginStore = LoginStoreImpl()
    }
}
