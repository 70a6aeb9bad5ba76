/*
 * Runs the shared login store through login, profile update and logout in order, reading its
 * observable state after each step. All three calls report to one handler, and each call is
 * followed by idle() so the store's queued work runs before the state is read.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.login.LoginStatus
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginStoreTest {
    private val store = LoginStore.shared
    /**
     * Each handler callback appends one entry, so the final list records both the outcome and the
     * order of the three calls; a failure would show as "failed <code> <desc>".
     */
    private val results = mutableListOf<String>()
    private val handler = object : CompletionHandler {
        override fun onSuccess() { results += "ok" }
        override fun onFailure(code: Int, desc: String) { results += "failed $code $desc" }
    }

    /**
     * Runs the tasks queued on the main looper; without it the assertions could read the state
     * before the store's posted updates land.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loginSetSelfInfoAndLogoutSetTheLoginState() {
        store.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", handler)
        idle()
        assertEquals(LoginStatus.LOGINED, store.loginState.loginStatus.value)
        store.setSelfInfo(UserProfile("alice", nickname = "Alice"), handler)
        idle()
        assertEquals("Alice", store.loginState.loginUserInfo.value?.nickname)
        // After logout, both the status and the user info must be reset, so the nickname set above
        // does not survive.
        store.logout(handler)
        idle()
        assertEquals(listOf("ok", "ok", "ok"), results)
        assertEquals(LoginStatus.UNLOGIN, store.loginState.loginStatus.value)
        assertNull(store.loginState.loginUserInfo.value)
    }
}
