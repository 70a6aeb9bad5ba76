/*
 * Checks the shared device store against the engine: opening the camera must complete and set the
 * camera status, quality and closing must reach state, and camera-list events fed into the bridge
 * must edit the list by device ID.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.VideoQuality
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceStoreTest {

    private val store = DeviceStore.shared()

    @Test
    fun openCameraCompletesAndTheEngineStateReachesTheStore() {
        val results = mutableListOf<String>()
        store.openLocalCamera(false, object : CompletionHandler {
            override fun onSuccess() { results += "ok" }
            override fun onFailure(code: Int, desc: String) { results += "failed $code" }
        })
        // Runs what is queued on the main looper, so the handler has recorded its result before
        // the first assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok"), results)
        assertEquals(DeviceStatus.ON, store.deviceState.cameraStatus.value)
        store.updateVideoQuality(VideoQuality.QUALITY_1080P)
        assertEquals(VideoQuality.QUALITY_1080P, store.deviceState.localVideoQuality.value)
        store.closeLocalCamera()
        // closeLocalCamera takes no handler, and its OFF status is read back without idling.
        assertEquals(DeviceStatus.OFF, store.deviceState.cameraStatus.value)
    }

    @Test
    fun deviceListEventsAddReplaceAndRemoveByDeviceId() {
        // Each name's device ID is its first letter, so "b2" has ID "b" and replaces "b" while "c"
        // is added; by the assertions, type 4 then replaces "c" with "c3" but does not add "d",
        // and type 3 removes by ID.
        fun list(type: Int, vararg ids: String) = EngineBridge.shared.onEvent("DeviceModule.stateChanged", "",
            """{"property":"cameraList","listModifyType":$type,"cameraList":[${ids.joinToString(",") { """{"deviceId":"${it.take(1)}","deviceName":"$it"}""" }}]}""")
        list(1, "a", "b")
        list(2, "b2", "c")
        assertEquals(listOf("a", "b2", "c"), store.deviceState.cameraList.value.map { it.deviceName })
        list(4, "c3", "d")
        assertEquals(listOf("a", "b2", "c3"), store.deviceState.cameraList.value.map { it.deviceName })
        list(3, "a")
        assertEquals(listOf("b2", "c3"), store.deviceState.cameraList.value.map { it.deviceName })
    }
}
