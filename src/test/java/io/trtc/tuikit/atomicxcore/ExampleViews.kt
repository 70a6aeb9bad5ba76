package io.trtc.tuikit.atomicxcore

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewChangeAdapter
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewType
import io.trtc.tuikit.atomicxcore.api.view.UnitInfo
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.view.RoomParticipantView
import io.trtc.tuikit.atomicxcore.api.view.VideoStreamType
import org.robolectric.Robolectric
import participant.RoomParticipantViewImpl

/** The example's views: each is built in an Activity from its store's state, and what it laid out is printed. */
object ExampleViews {
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Shows the view as the Activity's content and lets the window lay it out. */
    private fun show(view: View) {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun frame(v: View) = "${v.left},${v.top} ${v.width}x${v.height}"

    fun participants(roomID: String) {
        val state = RoomParticipantStore.create(roomID).getState()
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        state.participantList.value.forEach { participant ->
            column.addView(RoomParticipantView(activity).apply {
                init(VideoStreamType.CAMERA, participant)
                setActive(participant.userID in state.speakingUsers.value)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        show(column)
        for (i in 0 until column.childCount) {
            val view = column.getChildAt(i)
            val impl = (view as ViewGroup).getChildAt(0) as RoomParticipantViewImpl
            println("  participant view ${impl.nameView.text} at ${frame(view)}: " +
                (if (impl.showsVideo()) "video" else "avatar") + if (impl.isActive) ", speaking" else "")
        }
    }

    /** An AtomicLiveView on the live: a unit view (a label) for each seated user, over their seat. */
    fun live(liveID: String) {
        val view = AtomicLiveView(activity, null, 0, AtomicLiveViewType.PUSH_VIEW)
        view.setViewChangeAdapter(object : AtomicLiveViewChangeAdapter {
            override fun onCreateUnitView(unitInfo: UnitInfo?) = TextView(activity).apply { text = unitInfo?.userID }
            override fun onUpdateUnitView(unitInfo: UnitInfo?, view: View?) {
                (view as? TextView)?.text = unitInfo?.userID
            }
            override fun onVideoViewFrameChanged(left: Float, top: Float, width: Float, height: Float) =
                println("  live view video frame ${left.toInt()},${top.toInt()} ${width.toInt()}x${height.toInt()}")
            override fun onVolumeChanged(unitInfo: UnitInfo?, volume: Int, view: View?) =
                println("  live view ${unitInfo?.userID} volume $volume")
        })
        view.setLiveID(liveID)
        show(view)
        view.`getImpl$atomicengine_release`().units().forEach { (id, unit) ->
            println("  live view unit ${unit.first.index} $id at ${unit.second?.let { frame(it) }}")
        }
    }
}
