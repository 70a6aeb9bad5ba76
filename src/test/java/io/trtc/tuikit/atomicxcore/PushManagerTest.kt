/*
 * Checks that a vendor push token, obtained under an OPPO device identity, reaches
 * AtomicEngine.pushTokens only after login, keyed by "oppo". The order matters. Logging out and
 * clearing the token map come first, then starting the push service while logged out must leave
 * the map empty, and only the later login lets the token through.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import atomicengine.AtomicEngine
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.impl.push.PushConfig
import io.trtc.tuikit.atomicxcore.impl.push.PushManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import pushtoken.PushTokenListener
import pushtoken.PushTokenProvider

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    @Test
    fun theVendorTokenReachesTheEngineOnceLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        val config = PushConfig().apply { oppoAppKey = "key"; oppoAppSecret = "secret" }
        // Presents the device as OPPO, matching the OPPO key and secret set in the config.
        ShadowBuild.setManufacturer("OPPO")
        LoginStore.shared.logout(null)
        shadowOf(Looper.getMainLooper()).idle()
        AtomicEngine.pushTokens.clear()
        PushManager.shared.startPushService(app, config)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyMap<String, String>(), AtomicEngine.pushTokens)

        LoginStore.shared.login(app, 1400000001, "alice", "sig", null)
        shadowOf(Looper.getMainLooper()).idle()
        // The token is requested again with the same config so its value can be compared with the
        // stored one; for example, a token "ab" would be stored as "6162".
        var vendorToken = ""
        PushTokenProvider(app).requestToken(config, object : PushTokenListener {
            override fun onSuccess(token: String, manufacturer: String) { vendorToken = token }
            override fun onError(code: Int, message: String) {}
        })
        // The engine gets the vendor's token as the hex of its UTF-8 bytes.
        assertEquals(vendorToken, String(AtomicEngine.pushTokens.getValue("oppo").chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
    }
}
