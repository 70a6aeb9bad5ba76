/*
 * Checks, under Robolectric, that PushTokenProvider picks its vendor path by the device
 * manufacturer and reports each failure through the listener's onError. Each request sets the
 * manufacturer with ShadowBuild and then returns the listener's answer as one string.
 */
package pushtoken

import io.trtc.tuikit.atomicxcore.impl.push.PushConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PushTokenProviderTest {

    private fun request(manufacturer: String): String {
        ShadowBuild.setManufacturer(manufacturer)
        // The result is read right after requestToken returns, so only a callback run during that
        // call is seen; otherwise "none" comes back.
        var result = "none"
        PushTokenProvider(RuntimeEnvironment.getApplication()).requestToken(PushConfig(), object : PushTokenListener {
            override fun onSuccess(token: String, manufacturer: String) { result = "$manufacturer $token" }
            override fun onError(code: Int, message: String) { result = "error $code $message" }
        })
        return result
    }

    @Test
    fun aRegistrarFailureAndAnUnknownMakerAreErrors() {
        // OPPO's registrar failure code -2 is passed on as the error code. Xiaomi's thrown
        // exception becomes code -1 with the exception's simple name. An unknown maker gives code
        // -1 with its name.
        assertEquals("error -2 OPPO register failed code=-2", request("OPPO"))
        assertEquals("error -1 Xiaomi register exception: IllegalArgumentException", request("Xiaomi"))
        assertEquals("error -1 no vendor push on this device: Acme", request("Acme"))
    }
}
