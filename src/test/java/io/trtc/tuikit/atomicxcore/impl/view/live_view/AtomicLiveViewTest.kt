/*
 * Checks that AtomicLiveView asks its change adapter for one unit view per seated user, places
 * each over its seat region scaled and centred in the view, and removes it when the user leaves.
 * The adapter records each onCreateUnitView call as "<index> <userID>", so the order and seat
 * indexes of created units can be asserted; its other callbacks do nothing. The live starts before
 * the view exists, and the adapter and the 720x960 layout are set before setLiveID. Login and
 * takeSeat come next, with the main looper idled before anything is read.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live_view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.live.LiveInfo
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.live.SeatLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewChangeAdapter
import io.trtc.tuikit.atomicxcore.api.view.UnitInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AtomicLiveViewTest {

    @Test
    fun seatedUsersBecomeUnitsOverTheirScaledSeats() {
        LiveListStore.shared().startLive(LiveInfo(liveID = "v1", liveName = "v1", seatTemplate = SeatLayoutTemplate.Karaoke(4),
            liveOwner = LiveUserInfo("host", "Host")), null)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AtomicLiveView(activity)
        val created = mutableListOf<String>()
        view.setViewChangeAdapter(object : AtomicLiveViewChangeAdapter {
            // Returns a plain View per unit and logs its index and user id; a null unitInfo would
            // be logged as "null null".
            override fun onCreateUnitView(unitInfo: UnitInfo?) = View(activity).also { created += "${unitInfo?.index} ${unitInfo?.userID}" }
            override fun onUpdateUnitView(unitInfo: UnitInfo?, view: View?) {}
            override fun onVideoViewFrameChanged(left: Float, top: Float, width: Float, height: Float) {}
            override fun onVolumeChanged(unitInfo: UnitInfo?, volume: Int, view: View?) {}
        })
        activity.setContentView(view, FrameLayout.LayoutParams(720, 960))
        view.setLiveID("v1")
        LoginStore.shared.login(activity, 1, "ann", "sig", null)
        // ann takes seat index 2, so her unit should carry index 2.
        LiveSeatStore.create("v1").takeSeat(2, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The host's unit is index 0 and ann's is index 2, created in that order.
        assertEquals(listOf("0 host", "2 ann"), created)
        // A 720x480 canvas in a 720x960 view: scale 1, centred 240 down.
        val seat = LiveSeatStore.create("v1").liveSeatState.seatList.value[2].region
        // units() maps each user id to a pair whose second element is the placed unit view,
        // expected to be non-null for a seated user.
        val unit = view.`getImpl$atomicengine_release`().units().getValue("ann").second!!
        // Worked example: the view height of 960 minus the canvas height of 480 leaves 480, and
        // half of that is the 240 offset; x, width and height are unchanged at scale 1.
        assertEquals(listOf(seat.x, seat.y + 240, seat.w, seat.h), listOf(unit.left, unit.top, unit.width, unit.height))

        LiveSeatStore.create("v1").leaveSeat(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("host"), view.`getImpl$atomicengine_release`().units().keys)
        // Leaving the seat removes ann's unit and also detaches its view.
        assertEquals(null, unit.parent)
    }
}
