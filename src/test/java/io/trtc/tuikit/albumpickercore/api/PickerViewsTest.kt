/*
 * Tests the picker's building-block views against a fake media store that holds three small JPEGs
 * in one "Camera" folder. setUp fills the store, loads every album and waits until they arrive, so
 * each test starts from the same loaded state. Each test then builds one view over that
 * ElneTiaStore and drives it the way a user would: by clicks on tagged child views or on adapter
 * positions. It checks the outcome in two places, the store's state flows and the text the view
 * shows.
 */
package io.trtc.tuikit.albumpickercore.api

import album.media.FakeMediaStore
import album.media.idleUntil
import androidx.activity.ComponentActivity
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PickerViewsTest {
    private lateinit var activity: ComponentActivity
    /**
     * One store shared by the view under test and by the assertions, so a click in the view is
     * seen as a change in store.state.
     */
    private lateinit var store: ElneTiaStore

    @Before
    fun setUp() {
        // The activity is fully set up before seeding, because FakeMediaStore.add takes it as its
        // context.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        FakeMediaStore.install()
        // The tenth argument grows 1, 2, 3 with the index, so c.jpg gets the largest value; the
        // grid test below expects c.jpg right after the camera cell.
        for ((i, name) in listOf("a.jpg", "b.jpg", "c.jpg").withIndex()) {
            FakeMediaStore.add(activity, false, name, "Camera", "image/jpeg", 40, 30, 0, i + 1L, ByteArray(16))
        }
        store = ElneTiaStore(activity)
        // Loading finishes later, so idleUntil keeps polling until allAlbums is non-empty; every
        // test reads that list or builds on it.
        store.loadAllAlbums()
        idleUntil { store.state.allAlbums.value.isNotEmpty() }
    }


    /** Shows the view in the activity under a resumed lifecycle, as a host screen would. */
    private fun show(view: android.view.View) {
        // A hand-made owner stands in for a host screen, so the view has a lifecycle to run its
        // work under.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The owner is moved straight to RESUMED; it is attached to the view before
        // setContentView, so the view already has it when it is attached.
        owner.registry.currentState = Lifecycle.State.RESUMED
        view.setViewTreeLifecycleOwner(owner)
        activity.setContentView(view)
        // Draining the main looper lets work the view posted on attach run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun gridShowsTheAlbumAndSelectsByItsIndicator() {
        // showsCameraItem = true puts a camera cell at position 0, so the three images take
        // positions 1 to 3.
        val grid = ElneTiaMediaGridView(activity, store, ElneTiaMediaGridConfig(showsCameraItem = true), object : ElneTiaMediaGridView.Listener {
            override fun onCameraClick() {}
            override fun onMediaClick(mediaModel: AlbumMediaModel) {}
            override fun onSelectionFailed(result: MediaSelectionResult) {}
        })
        show(grid)
        val list = grid.getChildAt(0) as RecyclerView
        // Four items are the three seeded images plus the camera cell.
        idleUntil { list.adapter!!.itemCount == 4 }
        // The list gets a size and a layout so its view holders exist and
        // findViewHolderForAdapterPosition can return them.
        list.measure(480, 800)
        list.layout(0, 0, 480, 800)
        // newest first, after the camera cell
        val cell = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The click goes to the small area tagged select_touch_area, not to the cell itself; the
        // test then expects a selection, not a preview.
        cell.findViewWithTag<android.view.View>("select_touch_area").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("c.jpg"), store.state.selectedMedias.value.map { it.media.mediaName })
        // The first item selected shows index "1" in its select_index label.
        assertEquals("1", cell.findViewWithTag<TextView>("select_index").text.toString())
    }

    @Test
    fun albumListSwitchesTheAlbum() {
        val view = AlbumListView(activity, store)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("All Photos and Videos", view.albumNameText.text.toString())
        view.performClick()
        // Waiting 400 ms of looper time lets the popup's delayed work finish before shown is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(view.popupPanel.shown)
        val list = view.popupPanel.albumList!!
        list.measure(480, 800)
        list.layout(0, 0, 480, 800)
        // The panel lists two built-in entries before the folder named Camera, so Camera sits at
        // adapter position 2.
        assertEquals(listOf("all Photos and Videos", "all Photos", "Camera"), view.popupPanel.albumAdapter!!.albums.map { it.name })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("Camera", store.state.currentAlbum.value.name)
        assertEquals("Camera", view.albumNameText.text.toString())
        // Choosing an album updates both the store and the title, and closes the panel.
        assertTrue(!view.popupPanel.shown)
    }

    @Test
    fun previewPagerFollowsTheCurrentMediaAndDeletesFromTheStrip() {
        val medias = store.state.allAlbums.value[0].mediaModels
        // All three media are selected and also set as the preview list, so each page of the pager
        // has a thumbnail in the strip.
        medias.forEach { store.toggleMediaSelection(it) }
        store.updatePreviewMedias(medias)
        // With medias[1] as the current preview media, the pager is expected to open at page 1.
        store.updateCurrentPreviewMedia(medias[1])
        val preview = ElneTiaPreviewPagerView(activity, store, true)
        activity.setContentView(preview)
        shadowOf(Looper.getMainLooper()).idle()
        val pager = preview.getChildAt(0) as androidx.viewpager2.widget.ViewPager2
        assertEquals(1, pager.currentItem)
        // Moving the pager without animation must write the new page back to the store as
        // currentPreviewMedia.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(medias[2].id, store.state.currentPreviewMedia.value!!.id)
        val strip = preview.getChildAt(1) as elnetia.ThumbnailStripView
        strip.measure(480, 200)
        strip.layout(0, 0, 480, 200)
        val holder = strip.findViewHolderForAdapterPosition(0) as elnetia.MediaViewHolder
        // Deleting strip item 0 removes medias[0] both from the selection and from the preview
        // list.
        holder.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(medias.drop(1).map { it.id }, store.state.selectedMedias.value.map { it.media.id })
        assertEquals(medias.drop(1).map { it.id }, store.state.previewMedias.value.map { it.id })
        // After the delete, the test expects the current preview media to read medias[1], not the
        // medias[2] chosen above.
        assertEquals(medias[1].id, store.state.currentPreviewMedia.value!!.id)
    }

    @Test
    fun thumbnailLoaderShowsTheDecodedImage() {
        // ImageIO encodes a real 600×400 JPEG, so the loader has real image bytes to decode.
        val bytes = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.toByteArray()
        val uri = FakeMediaStore.add(activity, false, "big.jpg", "Camera", "image/jpeg", 600, 400, 0, 9, bytes)
        // The view's tag and the key passed to displayThumbnail are the same string, "big".
        val image = android.widget.ImageView(activity).apply { tag = "big" }
        activity.setContentView(image)
        album.media.AlbumThumbnailLoader(activity).displayThumbnail(image, "big", uri, ElneTiaMediaType.PHOTO, io.trtc.tuikit.albumpickercore.R.drawable.album_picker_ic_image_placeholder)
        // the decoded image replaces the 48 px placeholder
        idleUntil { (image.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 600 }
    }
}
