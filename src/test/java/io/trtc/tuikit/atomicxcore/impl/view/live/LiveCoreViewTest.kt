/*
 * Checks that LiveCoreView keeps one video view and one background view per seated user, with each
 * video view laid out over that user's seat region, and drops them when the user leaves the seat.
 * Setup runs in a fixed order. The live starts before the view exists, the view is laid out at
 * 720x960 before setLiveID, then login and takeSeat follow, with the main looper idled before
 * anything is read.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.live.LiveInfo
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.live.SeatLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.view.LiveCoreView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveCoreViewTest {

    @Test
    fun seatedUsersGetSeatViewsOverTheirScaledSeats() {
        // Starts room c1 with a four-seat Karaoke template and "host" as owner; the assertions
        // expect the host to have views alongside the seated user.
        LiveListStore.shared().startLive(LiveInfo(liveID = "c1", liveName = "c1", seatTemplate = SeatLayoutTemplate.Karaoke(4),
            liveOwner = LiveUserInfo("host", "Host")), null)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveCoreView(activity)
        activity.setContentView(view, FrameLayout.LayoutParams(720, 960))
        view.setLiveID("c1")
        LoginStore.shared.login(activity, 1, "ann", "sig", null)
        // ann takes seat index 2; LiveSeatStore.create with the same id is used again later to
        // read the seat list back.
        LiveSeatStore.create("c1").takeSeat(2, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The map is read once and checked again after leaveSeat, so the test relies on it being
        // updated in place.
        val videos = view.`getTuiVideoViewMap$atomicengine_release`()
        assertEquals(setOf("host", "ann"), videos.keys)
        // The 720x480 canvas fills the 720-wide view at scale 1.
        val seat = LiveSeatStore.create("c1").liveSeatState.seatList.value[2].region
        val local = videos.getValue("ann")
        // Region values are compared directly with pixel bounds, which holds only because the
        // scale is 1.
        assertEquals(listOf(seat.x, seat.y, seat.w, seat.h), listOf(local.left, local.top, local.width, local.height))
        assertEquals(setOf("host", "ann"), view.`getBackgroundViewMap$atomicengine_release`().keys)

        LiveSeatStore.create("c1").leaveSeat(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("host"), videos.keys)
        // Leaving removes ann's entry from the map and also detaches her view from its parent.
        assertEquals(null, local.parent)
    }
}
