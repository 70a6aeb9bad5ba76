/*
 * Checks ElneTiaStore against a fake media store seeded with four images and one video in the
 * buckets Camera and Screenshots, plus one image row with zero width. Album loading finishes later
 * than the call that starts it, so tests wait with idleUntil on the store state and run the main
 * looper; loadedStore also waits out a delayed second pass. The selection tests skip the media
 * store: they build AlbumMediaModel values directly and check the MediaSelectionResult that
 * toggleMediaSelection returns for the count, size and duration limits set through
 * ElneTiaStoreConfig.
 */
package io.trtc.tuikit.albumpickercore.api

import album.media.FakeMediaStore
import album.media.idleUntil
import android.content.Context
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ElneTiaStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun seed() {
        // Must run before any add, since add writes rows into the installed fake.
        FakeMediaStore.install()
        // The dates set the order: newest first gives v.mp4 (400), b.png (300), c.heic (200),
        // a.jpg (100), and broken.jpg (500) is missing from every album.
        add(false, "a.jpg", "Camera", "image/jpeg", 100)
        add(false, "b.png", "Screenshots", "image/png", 300)
        add(false, "c.heic", "Camera", "image/heic", 200)
        add(true, "v.mp4", "Camera", "video/mp4", 400, durationMs = 3000)
        add(false, "broken.jpg", "Camera", "image/jpeg", 500, width = 0)
    }

    private fun add(video: Boolean, name: String, bucket: String, mime: String, date: Long,
                    width: Int = 40, durationMs: Int = 0): Uri =
        FakeMediaStore.add(context, video, name, bucket, mime, width, 30, durationMs, date, ByteArray(16))


    private fun loadedStore(): ElneTiaStore {
        val store = ElneTiaStore(context)
        store.loadAllAlbums()
        // The first wait only needs some albums to be present; the later steps wait for the full
        // pass.
        idleUntil { store.state.allAlbums.value.isNotEmpty() }
        // the second, full pass runs 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Real time for work running outside the looper, after which idle() runs what it posted
        // back.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        return store
    }

    private fun media(id: String, type: ElneTiaMediaType = ElneTiaMediaType.PHOTO, size: Long = 10, duration: Int = 0) =
        AlbumMediaModel(id, Uri.parse("content://media/external/images/media/$id"), size = size, type = type, duration = duration)

    @Test
    fun loadsAlbumsFromMediaStoreGroupedByBucket() {
        val store = loadedStore()
        val albums = store.state.allAlbums.value
        assertEquals(listOf("all Photos and Videos", "all Videos", "all Photos", "Camera", "Screenshots"), albums.map { it.name })
        // All 4 (broken.jpg dropped), videos 1, photos 3, Camera 3 (a.jpg, c.heic, v.mp4),
        // Screenshots 1 (b.png).
        assertEquals(listOf(4, 1, 3, 3, 1), albums.map { it.mediaModels.size })
        // newest first; video ids are offset; HEIC is a live photo; rows without a size are dropped
        val all = albums[0].mediaModels
        assertEquals(listOf("v.mp4", "b.png", "c.heic", "a.jpg"), all.map { it.mediaName })
        assertEquals("10000000004", all[0].id)
        assertEquals(ElneTiaMediaType.VIDEO, all[0].type)
        assertEquals(3000, all[0].duration)
        assertEquals(ElneTiaMediaType.LIVE_PHOTO, all[2].type)
        // After a load, the current album is the first one, the combined album.
        assertEquals(albums[0], store.state.currentAlbum.value)
    }

    @Test
    fun reloadKeepsTheChosenAlbumByName() {
        val store = loadedStore()
        store.switchToAlbum(store.state.allAlbums.value.first { it.name == "Camera" })
        // The new row's date 600 makes it the newest, and Camera grows from 3 to 4 items.
        add(false, "d.jpg", "Camera", "image/jpeg", 600)
        store.loadAllAlbums()
        // The wait ends on the Camera album's size, so the current album must be Camera again
        // after the reload, not the combined album.
        idleUntil { store.state.currentAlbum.value.mediaModels.size == 4 }
        assertEquals("Camera", store.state.currentAlbum.value.name)
    }

    @Test
    fun imageOnlyLoadHasNoVideoAlbums() {
        val store = ElneTiaStore(context)
        store.loadAllAlbums(includeVideos = false, includeImages = true)
        idleUntil { store.state.allAlbums.value.isNotEmpty() }
        // With videos left out, neither "all Photos and Videos" nor "all Videos" is listed.
        assertEquals(listOf("all Photos", "Camera", "Screenshots"), store.state.allAlbums.value.map { it.name })
    }

    @Test
    fun selectionStopsAtTheMaximumAndTogglesOff() {
        val store = ElneTiaStore(context)
        store.config = ElneTiaStoreConfig(maxSelectionCount = 2)
        assertEquals(MediaSelectionResult.SUCCESS, store.toggleMediaSelection(media("1")))
        assertEquals(MediaSelectionResult.SUCCESS, store.toggleMediaSelection(media("2")))
        assertEquals(MediaSelectionResult.MAX_SELECTION_COUNT_EXCEEDED, store.toggleMediaSelection(media("3")))
        // a stale copy of a selected item still removes it, even at the maximum
        assertEquals(MediaSelectionResult.SUCCESS, store.toggleMediaSelection(media("1", size = 99)))
        // Id "1" was removed by a copy with a different size, so selection is matched by id; "2"
        // is left.
        assertEquals(listOf("2"), store.state.selectedMedias.value.map { it.media.id })
    }

    @Test
    fun sizeLimitAppliesInOriginalMode() {
        val store = ElneTiaStore(context)
        store.config = ElneTiaStoreConfig(maxOutputFileSizeInMB = 1)
        // 2 MiB, 2097152 bytes, against a 1 MB limit.
        val big = media("big", size = 2L * 1024 * 1024)
        assertEquals(MediaSelectionResult.SUCCESS, store.toggleMediaSelection(big))
        // Outside original mode the big item was selected; while it is selected, switching
        // original on is refused and the call answers false.
        assertFalse(store.toggleOriginalSelection())
        store.toggleMediaSelection(big)
        // With big deselected the switch succeeds, so true here means the toggle happened, not
        // that original is now on.
        assertTrue(store.toggleOriginalSelection())
        // In original mode the same item is refused for its size.
        assertEquals(MediaSelectionResult.FILE_SIZE_EXCEEDED, store.toggleMediaSelection(big))
        // True again as the toggle succeeds, and the state shows original mode is now off.
        assertTrue(store.toggleOriginalSelection())
        assertFalse(store.state.isOriginalSelected().value)
    }

    @Test
    fun longLargeVideoIsRejected() {
        val store = ElneTiaStore(context)
        store.config = ElneTiaStoreConfig(maxVideoDurationInSeconds = 10, maxOutputFileSizeInMB = 1)
        val video = media("v", ElneTiaMediaType.VIDEO, size = 2L * 1024 * 1024, duration = 11_000)
        // 11000 ms is over the 10 s limit. Original mode is off, so the result names the duration,
        // and nothing is selected.
        assertEquals(MediaSelectionResult.VIDEO_DURATION_EXCEEDED, store.toggleMediaSelection(video))
        assertTrue(store.state.selectedMedias.value.isEmpty())
    }

    @Test
    fun longSmallVideoIsRejected() {
        val store = ElneTiaStore(context)
        store.config = ElneTiaStoreConfig(maxVideoDurationInSeconds = 10)
        val video = media("v", ElneTiaMediaType.VIDEO, duration = 11_000)
        assertEquals(MediaSelectionResult.VIDEO_DURATION_EXCEEDED, store.toggleMediaSelection(video))
    }
}
