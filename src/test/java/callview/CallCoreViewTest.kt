/*
 * Builds a CallCoreView in a Robolectric activity after logging in and placing an audio call
 * through the shared LoginStore and CallStore, then inspects the CallGridLayout it shows. Each
 * test idles the main looper after placing the call and again after attaching the view, so store
 * updates and layout have run before any cell is read. Cells are read from the grid in child
 * order.
 */
package callview

import android.app.Activity
import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.view.CallCoreView
import io.trtc.tuikit.atomicxcore.api.view.CallLayoutTemplate
import io.trtc.tuikit.atomicxcore.impl.view.call.CallParticipantView
import io.trtc.tuikit.atomicxcore.impl.view.call.grid.CallGridLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallCoreViewTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aGroupCallShowsACellForEachParticipantInTheGrid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginStore.shared.login(activity, 1400000001, "alice", "sig", null)
        CallStore.shared.calls(listOf("bob", "carol", "dave"), CallMediaType.Audio, null, null)
        idle()
        val view = CallCoreView(activity)
        activity.setContentView(view)
        idle()

        assertEquals(CallLayoutTemplate.Grid, view.currentLayoutTemplate)
        val grid = view.callGridView!!.getChildAt(0) as CallGridLayout
        val cells = (0 until grid.childCount).map { grid.getChildAt(it) as CallParticipantView }
        // The logged-in user comes first, then the callees in the order passed to calls.
        assertEquals(listOf("alice", "bob", "carol", "dave"), cells.map { it.getParticipantId() })
        // Four cells share two columns, side by side in two rows.
        assertEquals(2, grid.columns)
        // Cell 1 starts on cell 0's row, at cell 0's right edge.
        assertEquals(listOf(cells[0].top, cells[0].right), listOf(cells[1].top, cells[1].left))
        // The third cell starts where the first row ends.
        assertEquals(cells[0].bottom, cells[2].top)
        // Ends the call on the shared store and lets the looper deliver that before the test
        // returns.
        CallStore.shared.hangup(null)
        idle()
    }

    @Test
    fun clickingACellInAGridOfFiveShowsItLarge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginStore.shared.login(activity, 1400000001, "alice", "sig", null)
        CallStore.shared.calls(listOf("bob", "carol", "dave", "erin"), CallMediaType.Audio, null, null)
        idle()
        val view = CallCoreView(activity)
        activity.setContentView(view)
        idle()

        val grid = view.callGridView!!.getChildAt(0) as CallGridLayout
        val cells = (0 until grid.childCount).map { grid.getChildAt(it) as CallParticipantView }
        assertEquals(cells[1].width, cells[2].width)
        // Clicking the third cell makes its index the large one, after which it lays out wider
        // than cell 1.
        cells[2].performClick()
        idle()
        assertEquals(2, grid.showLargeViewIndex)
        assertTrue(cells[2].width > cells[1].width)
        CallStore.shared.hangup(null)
        idle()
    }
}
