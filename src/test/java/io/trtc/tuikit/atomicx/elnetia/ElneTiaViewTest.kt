/*
 * Runs the whole ElneTiaView picker, in both its styles, over three seeded images and records what
 * its listener hears. picker() attaches the view to the Activity, gives it a lifecycle owner and
 * only then calls initialize. The tests tap cells by item name or adapter position, and tap
 * buttons by their visible text. Every send is checked through assertPicked, which waits for the
 * confirm callback and then checks the processing callbacks and the output files.
 */
package io.trtc.tuikit.atomicx.elnetia

import album.media.idleUntil
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView
import io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp.WhatsAppElneTiaPreviewView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ElneTiaViewTest {
    private lateinit var activity: ComponentActivity
    /**
     * JUnit makes a new test-class instance for each test, so each test starts with an empty call
     * log.
     */
    private val listener = RecordingListener()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        seedImages(activity, "a.jpg", "b.jpg", "c.jpg")
    }

    private fun picker(config: ElneTiaConfig): ElneTiaView {
        val view = ElneTiaView(activity)
        // The view is attached, and the Activity set as its lifecycle owner, before initialize is
        // called.
        activity.show(view)
        view.initialize(config, ElneTiaTheme(), listener)
        idle()
        return view
    }

    private fun assertPicked(vararg names: String) {
        // Processing ends after the tap, so the test polls until onPickConfirm has stored a
        // result.
        idleUntil { listener.picked != null }
        val picked = listener.picked!!
        assertEquals(names.size, picked.size)
        // Each result must have a path to a non-empty file; a null mediaPath fails the test at the
        // !!.
        picked.forEach { assertTrue(File(it.mediaPath!!).length() > 0) }
        // The log must end with onMediaProcessed followed by one more call, which here is the
        // confirm; for two picks it ends "onMediaProcessed", "onPickConfirm(2, null)".
        assertEquals("onMediaProcessed", listener.calls[listener.calls.size - 2])
        // Each picked media must have been reported at progress 1.0 with success true.
        assertTrue(picked.all { m -> listener.calls.contains("onMediaProcessing(${m.id}, 1.0, true)") })
    }

    @Test
    fun weChatSelectsAndSends() {
        val view = picker(ElneTiaConfig(style = ElneTiaStyle.LIKE_WECHAT))
        // tapSelect finds each cell by item name, so the selection order a then c does not depend
        // on where the grid places them.
        view.tapSelect("a.jpg")
        view.tapSelect("c.jpg")
        view.findByText("Send").performClick()
        assertPicked("a.jpg", "c.jpg")
        // The WeChat style sends without a caption.
        assertNull(listener.caption)
    }

    @Test
    fun whatsAppSelectsAndSendsWithCaption() {
        val view = picker(ElneTiaConfig(style = ElneTiaStyle.LIKE_WHATSAPP))
        view.tapSelect("b.jpg")
        // In the WhatsApp style, the first Send opens a preview with a caption field instead of
        // confirming.
        view.findByText("Send").performClick()
        idle()
        val preview = view.find(WhatsAppElneTiaPreviewView::class.java)!!
        preview.find(EditText::class.java)!!.setText("look")
        // findByText is called on the preview so that it finds the preview's own Send button.
        preview.findByText("Send").performClick()
        assertPicked("b.jpg")
        assertEquals("look", listener.caption)
    }

    @Test
    fun tappingACellPreviewsTheAlbumFromThere() {
        val view = picker(ElneTiaConfig(style = ElneTiaStyle.LIKE_WECHAT))
        val list = view.grid()
        // Tapping the body of a cell, not its selection mark, opens the preview; the cell at
        // position 1 is expected to open the pager on page 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(view.find(WeChatElneTiaPreviewView::class.java)!!.visibility == View.VISIBLE)
        val pager = view.find(androidx.viewpager2.widget.ViewPager2::class.java)!!
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun editInThePreviewOpensTheImageEditor() {
        val view = picker(ElneTiaConfig(style = ElneTiaStyle.LIKE_WECHAT))
        view.grid().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val preview = view.find(WeChatElneTiaPreviewView::class.java)!!
        preview.findByText("Edit").performClick()
        // The editor opens later, so the test polls isEditViewVisible before it looks for an
        // ImageEditView.
        idleUntil { preview.isEditViewVisible() }
        assertTrue(preview.find(io.trtc.tuikit.albumpickercore.api.ImageEditView::class.java) != null)
    }

    @Test
    fun closeCancels() {
        val view = picker(ElneTiaConfig(style = ElneTiaStyle.LIKE_WHATSAPP))
        ((view.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick()
        // Closing must report onCancel and nothing else.
        assertEquals(listOf("onCancel"), listener.calls)
    }
}
