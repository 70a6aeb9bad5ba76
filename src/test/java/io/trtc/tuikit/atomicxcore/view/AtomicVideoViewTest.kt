/*
 * Drives the video platform view through Flutter's platform_views channel as the Dart side would.
 * Creating view 3 opens a per-view channel whose getViewPointer returns the same non-"0" string on
 * each call. After dispose, that channel answers "not implemented".
 */
package io.trtc.tuikit.atomicxcore.view

import com.solvavia.goldsphere.DartSide
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtomicVideoViewTest {
    @Test
    fun theCreatedViewHandsOutOneEngineHandleUntilDisposed() {
        val dart = DartSide(StandardMessageCodec.INSTANCE)
        val channel = "atomic_engine/video_view_3"
        // create answers null on success; the id in the request becomes the suffix of the per-view
        // channel name.
        assertNull(dart.call("flutter/platform_views", "create", mapOf("id" to 3, "viewType" to AtomicVideoViewFactory.VIEW_TYPE)))
        val pointer = dart.call(channel, "getViewPointer", null)
        assertNotEquals("0", pointer)
        // A second call must return the very same handle, not a new one.
        assertEquals(pointer, dart.call(channel, "getViewPointer", null))
        assertNull(dart.call("flutter/platform_views", "dispose", mapOf("id" to 3)))
        assertEquals("not implemented", dart.call(channel, "getViewPointer", null))
    }
}
