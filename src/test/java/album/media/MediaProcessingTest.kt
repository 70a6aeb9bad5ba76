/*
 * Exercises the album picker's media processing end to end under Robolectric. FakeMediaStore
 * supplies the source rows and bytes, and ShadowMediaExtractor supplies the video track formats.
 * Each test adds a source, selects it as an AlbumMediaModel in an ElneTiaStore, then runs
 * processSelectedMedias on a background coroutine while idleUntil drives the main looper until the
 * listener records "completed". The events list keeps the listener's callbacks in the order they
 * arrive, so a test can check both the result written back onto the model and the order of
 * progress reports. One test calls AlbumMediaProcessor.evaluateCompressNeed directly to check the
 * compress decision on its own.
 */
package album.media

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaProcessingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val listener = object : ElneTiaMediaProcessListener {
        override fun onMediaProcessStart(type: ElneTiaMediaType, thumbnailPath: String?) { events += "start" }
        override fun onProgress(media: AlbumMediaModel, progress: Float) { events += "progress $progress" }
        override fun onProcessCompleted() { events += "completed" }
    }

    /**
     * Clears the rows and files left by the previous test and registers the provider again.
     */
    @Before
    fun install() = FakeMediaStore.install()

    /**
     * Produces a real JPEG of the given size, so decoding and scaling in the code under test have
     * real dimensions to work from.
     */
    private fun jpeg(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /**
     * The id is the row id at the end of the FakeMediaStore URI.
     */
    private fun model(uri: Uri, name: String, type: ElneTiaMediaType, size: Long, duration: Int = 0) =
        AlbumMediaModel(uri.lastPathSegment!!, uri, mediaName = name, size = size, type = type, duration = duration)

    private fun videoTrack(uri: Uri, durationUs: Long) {
        val format = MediaFormat.createVideoFormat("video/avc", 640, 360).apply { setLong(MediaFormat.KEY_DURATION, durationUs) }
        // The track is keyed by the same data source that the code under test opens, so its
        // extractor sees this format and its duration.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), format, ByteArray(64))
    }

    /** Runs the store's processing and the main looper until the listener hears the end. */
    private fun process(store: ElneTiaStore) {
        // Processing is launched on Dispatchers.Default so that this thread stays free to drive
        // the main looper through idleUntil while it runs.
        CoroutineScope(Dispatchers.Default).launch { store.processSelectedMedias(listener) }
        idleUntil { "completed" in events }
    }

    @Test
    fun selectedImageIsCompressedToJpeg() {
        val data = jpeg(200, 150)
        // The row claims image/png while the bytes are JPEG, and the output is still expected as a
        // compressed .jpg.
        val uri = FakeMediaStore.add(context, false, "photo.png", "Camera", "image/png", 200, 150, 0, 1, data)
        val store = ElneTiaStore(context)
        val photo = model(uri, "photo.png", ElneTiaMediaType.PHOTO, data.size.toLong())
        store.toggleMediaSelection(photo)
        process(store)
        assertFalse(photo.isOrigin)
        assertTrue(photo.mediaPath!!.contains("album_picker_cache/") && photo.mediaPath!!.endsWith(".jpg"))
        assertTrue(File(photo.mediaPath!!).length() > 0)
        // One photo gives exactly three progress reports before completion, and no start event is
        // recorded for it.
        assertEquals(listOf("progress 0.1", "progress 0.5", "progress 1.0", "completed"), events)
    }

    @Test
    fun originalModeCopiesTheBytes() {
        val data = jpeg(64, 48)
        val uri = FakeMediaStore.add(context, false, "photo.jpg", "Camera", "image/jpeg", 64, 48, 0, 1, data)
        val store = ElneTiaStore(context)
        val photo = model(uri, "photo.jpg", ElneTiaMediaType.PHOTO, data.size.toLong())
        store.toggleMediaSelection(photo)
        assertTrue(store.toggleOriginalSelection())
        process(store)
        assertTrue(photo.isOrigin)
        assertTrue(photo.mediaPath!!.endsWith(".jpg"))
        // Byte-for-byte equality shows the source was copied rather than re-encoded.
        assertArrayEquals(data, File(photo.mediaPath!!).readBytes())
    }

    @Test
    fun compressDecisionFollowsBitrateAndSizeLimit() {
        // 1,536 × 1,024 is 1,572,864 bytes, which is above a 1 MB limit and below a 100 MB one.
        val data = ByteArray(1536 * 1024)
        val uri = FakeMediaStore.add(context, true, "clip.mp4", "Camera", "video/mp4", 640, 360, 0, 1, data)
        val processor = AlbumMediaProcessor(context)
        val config = VideoCompressionConfig(720, 1_200_000)
        fun decide(durationUs: Long, maxMB: Int): Boolean {
            // Resetting the shadow before each call makes the track added next the only one for
            // this URI.
            ShadowMediaExtractor.reset()
            videoTrack(uri, durationUs)
            val extractor = MediaExtractor().apply { setDataSource(context, uri, null) }
            // Track index 0 is the single track that videoTrack registered.
            return processor.evaluateCompressNeed(extractor, 0, uri, config, maxMB)
        }
        // 1.5 MB over 10 s is about 1.26 Mb/s: under 1.2 × (1.2 Mb/s + 64 kb/s)
        assertFalse(decide(10_000_000, 100))
        // 1.5 MB over 1 s is about 12.6 Mb/s
        assertTrue(decide(1_000_000, 100))
        // a file larger than the limit is compressed whatever its bitrate
        assertTrue(decide(10_000_000, 1))
    }

    @Test
    fun videoThatFailsToTranscodeIsCopied() {
        val data = ByteArray(1024 * 1024) { it.toByte() }
        // The bytes cycle through every byte value, so a real copy can be told apart from a
        // zero-filled file.
        val uri = FakeMediaStore.add(context, true, "clip.mp4", "Camera", "video/mp4", 640, 360, 1000, 1, data)
        videoTrack(uri, 1_000_000)
        val store = ElneTiaStore(context)
        store.config = ElneTiaStoreConfig(compressQuality = CompressQuality.HIGH)
        val clip = model(uri, "clip.mp4", ElneTiaMediaType.VIDEO, data.size.toLong(), 1000)
        store.toggleMediaSelection(clip)
        process(store)
        // Robolectric's decoder hands out no YUV images, so the transcode fails and the source is copied.
        assertTrue(clip.isOrigin)
        assertTrue(clip.mediaPath!!.endsWith(".mp4"))
        assertArrayEquals(data, File(clip.mediaPath!!).readBytes())
        // The video path reports its start before any progress or completion.
        assertEquals("start", events.first())
    }

    @Test
    fun storeLoadsAThumbnailScaledToTheSize() {
        val data = jpeg(200, 150)
        val uri = FakeMediaStore.add(context, false, "photo.jpg", "Camera", "image/jpeg", 200, 150, 0, 1, data)
        val thumbnail = ElneTiaStore(context).loadMediaThumbnail(uri, 100)!!
        // The height becomes 100 and the width keeps the 4:3 ratio: 200 × 100 / 150 is 133.3,
        // which ends up as 133.
        assertEquals(133 to 100, thumbnail.width to thumbnail.height)
    }
}
