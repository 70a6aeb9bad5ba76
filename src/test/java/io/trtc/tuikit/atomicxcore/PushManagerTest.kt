package io.trtc.tuikit.atomicxcore

import android.os.Looper
import atomicengine.AtomicEngine
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.impl.push.PushConfig
import io.trtc.tuikit.atomicxcore.impl.push.PushManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    @Test
    fun theVendorTokenReachesTheEngineOnceLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        ShadowBuild.setManufacturer("OPPO")
        LoginStore.shared.logout(null)
        shadowOf(Looper.getMainLooper()).idle()
        AtomicEngine.pushTokens.clear()
        PushManager.shared.startPushService(app, PushConfig().apply { oppoAppKey = "key"; oppoAppSecret = "secret" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyMap<String, String>(), AtomicEngine.pushTokens)

        LoginStore.shared.login(app, 1400000001, "alice", "sig", null)
        shadowOf(Looper.getMainLooper()).idle()
        // The engine gets the token's UTF-8 bytes as hex.
        val token = String(AtomicEngine.pushTokens.getValue("oppo").chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        assertTrue(token, token.matches(Regex("[0-9a-f]{32}")))
    }
}
