package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.login.LoginListener
import io.trtc.tuikit.atomicxcore.api.login.LoginStatus
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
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
    private val results = mutableListOf<String>()
    private val handler = object : CompletionHandler {
        override fun onSuccess() { results += "ok" }
        override fun onFailure(code: Int, desc: String) { results += "failed $code $desc" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loginSetSelfInfoAndLogoutSetTheLoginState() {
        store.login(RuntimeEnvironment.getApplication(), 1400000001, "alice", "sig", handler)
        idle()
        assertEquals(LoginStatus.LOGINED, store.loginState.loginStatus.value)
        assertEquals(1400000001, store.sdkAppID)
        store.setSelfInfo(UserProfile("alice", nickname = "Alice"), handler)
        idle()
        assertEquals("Alice", store.loginState.loginUserInfo.value?.nickname)
        store.logout(handler)
        idle()
        assertEquals(listOf("ok", "ok", "ok"), results)
        assertEquals(LoginStatus.UNLOGIN, store.loginState.loginStatus.value)
        assertNull(store.loginState.loginUserInfo.value)
    }

    @Test
    fun loginWithoutASignatureFailsAndLeavesTheLoginState() {
        val before = store.loginState.loginStatus.value
        store.login(RuntimeEnvironment.getApplication(), 1, "bob", "", handler)
        idle()
        assertEquals(listOf("failed -1 userID and userSig are required"), results)
        assertEquals(before, store.loginState.loginStatus.value)
    }

    @Test
    fun aKickedOfflineEventReachesTheListenersStillAdded() {
        val heard = mutableListOf<String>()
        val listener = object : LoginListener { override fun onKickedOffline() { heard += "kicked" } }
        store.addLoginListener(listener)
        EngineBridge.shared.onEvent("LoginModule.event", "", """{"type":"onKickedOffline"}""")
        store.removeLoginListener(listener)
        EngineBridge.shared.onEvent("LoginModule.event", "", """{"type":"onKickedOffline"}""")
        assertEquals(listOf("kicked"), heard)
    }
}
