package io.trtc.tuikit.atomicxcore

import android.app.Activity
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

    /** Lays the view out on a 1080x1920 screen. */
    private fun show(view: View) {
        activity.setContentView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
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
}
