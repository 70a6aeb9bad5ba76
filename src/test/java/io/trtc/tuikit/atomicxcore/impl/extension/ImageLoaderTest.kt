/*
 * Exercises the shared ImageLoader against a local MockWebServer. One test shows that a downloaded
 * image lands on the view and in a disk cache file whose path reaches the callback, and that a
 * second load is served without another request. The other shows that an HTTP 404 is logged under
 * the loader's tag. Loads finish asynchronously, so until() polls a condition while idling the
 * main looper.
 */
package io.trtc.tuikit.atomicxcore.impl.extension

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    /**
     * JUnit makes a new instance per test and stop() shuts the server down after each test, so
     * requestCount covers only that test.
     */
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.shutdown()

    private fun until(what: () -> Boolean) {
        // Gives up silently after five seconds, leaving the next assertions to fail; each round
        // idles the main looper so posted results reach the view, then sleeps 20 ms.
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aDownloadIsCachedOnDiskAndTheSecondLoadComesFromTheCache() {
        // A real 4x4 PNG, so the response body decodes as a bitmap.
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        val url = server.url("/avatar.png").toString()
        val first = ImageView(context)
        var cached: String? = null
        // The trailing callback receives the cache file path; the wait below needs both the
        // drawable and that path.
        ImageLoader.getShared().load(url, first, null) { cached = it }
        until { first.drawable != null && cached != null }
        assertNotNull(first.drawable)
        assertTrue(File(cached!!).exists())

        val second = ImageView(context)
        // No callback this time; a request count of 1 afterwards shows the bytes did not come from
        // the server a second time.
        ImageLoader.getShared().load(url, second, null, null)
        until { second.drawable != null }
        assertNotNull(second.drawable)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aMissingImageReportsItsError() {
        // Only one response is queued: a 404 with no body.
        server.enqueue(MockResponse().setResponseCode(404))
        val url = server.url("/missing.png").toString()
        val view = ImageView(context)
        ImageLoader.getShared().load(url, view, null, null)
        val seen = { ShadowLog.getLogsForTag("AtomicXCore-Call-ImageLoader").map { it.msg } }
        until { seen().isNotEmpty() }
        // The log message must match this text exactly, carrying the URL and the HTTP status.
        assertEquals(listOf("load failed for $url: Network error: HTTP 404"), seen())
    }
}
