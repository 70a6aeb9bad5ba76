/*
 * Builds the library's views inside one Robolectric Activity, lays each out by idling the main
 * looper, and prints what they show: participant tiles, a camera test view, live and call layouts,
 * and images fetched from a local mock web server. Every view goes through show, which makes it
 * the Activity's content, so each call replaces the view shown before it. Some methods reach
 * internal members of the views to read their units, view maps and grid cells. The Activity and
 * the server are created lazily on first use and then shared by later calls.
 */
package io.trtc.tuikit.atomicxcore

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import io.trtc.tuikit.atomicxcore.impl.extension.ImageLoader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.shadows.ShadowLog
import java.io.File
import android.widget.TextView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewChangeAdapter
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewType
import io.trtc.tuikit.atomicxcore.api.view.CallCoreView
import io.trtc.tuikit.atomicxcore.impl.view.call.CallParticipantView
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
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo
import io.trtc.tuikit.atomicxcore.api.view.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.view.PlayCallback
import io.trtc.tuikit.atomicxcore.api.view.VideoViewAdapter
import io.trtc.tuikit.atomicxcore.api.view.ViewLayer
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.view.CameraView

/** The example's views: each is built in an Activity from its store's state, and what it laid out is printed. */
object ExampleViews {
    /**
     * Built once and taken through its setup, so views can be attached to a window; every method
     * shares it.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Shows the view as the Activity's content and lets the window lay it out. */
    private fun show(view: View) {
        activity.setContentView(view)
        // Runs work queued on the main looper, such as the layout pass and posted callbacks,
        // before any frame is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Formats a view's frame in pixels as left,top widthxheight, for example "0,0 320x240".
     */
    private fun frame(v: View) = "${v.left},${v.top} ${v.width}x${v.height}"

    fun participants(roomID: String) {
        // The participant list and the speaking set are read once here; the column is not rebuilt
        // if they change later.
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
            // Each participant view holds its implementation as its first child; this cast fails
            // if that structure changes.
            val impl = (view as ViewGroup).getChildAt(0) as RoomParticipantViewImpl
            println("  participant view ${impl.nameView.text} at ${frame(view)}: " +
                (if (impl.showsVideo()) "video" else "avatar") + if (impl.isActive) ", speaking" else "")
        }
    }

    /** A CameraView in the Activity, drawn into by the device store's camera test; prints its frame and the camera state. */
    fun camera() {
        // The view is attached and laid out before the camera test starts, so the frame printed on
        // success is its laid-out size.
        val view = CameraView(activity)
        show(view)
        DeviceStore.shared().startCameraTest(view, object : CompletionHandler {
            override fun onSuccess() = println("  camera test started in the camera view at ${frame(view)}")
            override fun onFailure(code: Int, desc: String) = println("  camera test failed $code $desc")
        })
        // Lets the completion run before the camera status is printed.
        shadowOf(Looper.getMainLooper()).idle()
        println("  camera ${DeviceStore.shared().deviceState.cameraStatus.value}")
    }

    /** An AtomicLiveView on the live: a unit view (a label) for each seated user, over their seat. */
    fun live(liveID: String) {
        val view = AtomicLiveView(activity, null, 0, AtomicLiveViewType.PUSH_VIEW)
        // The adapter turns each unit into a TextView labelled with the unit's user ID and keeps
        // that label current on updates.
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
        // Units are keyed by ID; the pair's first part carries the seat index and the second the
        // unit's view, printed as null when there is none.
        view.`getImpl$atomicengine_release`().units().forEach { (id, unit) ->
            println("  live view unit ${unit.first.index} $id at ${unit.second?.let { frame(it) }}")
        }
    }

    /** A CallCoreView on the active call: its template, and where the grid laid out each participant's cell. */
    fun call() {
        val view = CallCoreView(activity)
        show(view)
        println("  call view ${view.currentLayoutTemplate}")
        // Returns without listing cells when there is no grid or its first child is not a
        // ViewGroup.
        val grid = view.callGridView?.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until grid.childCount) {
            val cell = grid.getChildAt(i) as CallParticipantView
            println("  call cell ${cell.getParticipantId()} at ${frame(cell)}")
        }
    }

    /** A LiveCoreView on the live: over each seated user's seat, a video view, a background and the adapter's label. */
    fun liveCore(liveID: String) {
        val view = LiveCoreView(activity)
        view.setVideoViewAdapter(object : VideoViewAdapter {
            // Only the foreground layer gets a view, a label naming the user; every other layer
            // gets null.
            override fun createCoGuestView(seatInfo: SeatInfo?, streamType: ViewLayer?) =
                if (streamType == ViewLayer.FOREGROUND) TextView(activity).apply { text = "guest ${seatInfo?.userInfo?.userID}" } else null
            override fun createCoHostView(seatInfo: SeatInfo?, streamType: ViewLayer?) =
                if (streamType == ViewLayer.FOREGROUND) TextView(activity).apply { text = "co-host ${seatInfo?.userInfo?.userID}" } else null
            override fun createBattleView(seatInfo: SeatInfo?): View? = null
            override fun createBattleContainerView(): View? = null
        })
        view.setLiveID(liveID)
        show(view)
        // getValue throws if a seated user with a video view has no background or foreground
        // entry, so the three maps must be kept in step.
        view.`getTuiVideoViewMap$atomicengine_release`().forEach { (userID, video) ->
            val background = view.`getBackgroundViewMap$atomicengine_release`().getValue(userID)
            val label = (view.`getForegroundViewMap$atomicengine_release`().getValue(userID).getChildAt(0) as TextView).text
            println("  live core view seat $userID at ${frame(video)}: background " +
                (if (background.visibility == View.VISIBLE) "shown" else "hidden") + ", label \"$label\"")
        }
        view.startPreviewLiveStream(liveID, true, object : PlayCallback {
            override fun onPlaying(liveId: String?) = println("  live core view preview of $liveId: playing")
            override fun onLoading(liveId: String?) = println("  live core view preview of $liveId: loading")
            override fun onPlayError(liveId: String?, code: Int?, message: String?) = println("  live core view preview of $liveId: error $code $message")
        })
        // Idled before stopping so the preview callbacks get a chance to print.
        shadowOf(Looper.getMainLooper()).idle()
        view.stopPreviewLiveStream(liveID)
    }

    /** Serves the files of this folder, as a web server on this machine would. */
    private val server by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // The request path minus its leading slash is read as a file relative to the
                // working directory; anything that is not a regular file gets a 404.
                override fun dispatch(request: RecordedRequest) = File(request.path!!.removePrefix("/")).let {
                    if (it.isFile) MockResponse().setBody(Buffer().write(it.readBytes())) else MockResponse().setResponseCode(404)
                }
            }
            start()
        }
    }

    /** Loads the file from the server into an ImageView with the image loader and tells where it came from. */
    fun image(path: String) {
        val url = server.url("/$path").toString()
        // The count taken before loading tells a download, where the server saw a new request,
        // from a cache hit.
        val requests = server.requestCount
        val view = ImageView(activity)
        var cached: String? = null
        // Cleared so only errors logged by this load can end the wait below.
        ShadowLog.clear()
        // The callback receives a file path, printed below by its file name.
        ImageLoader.getShared().load(url, view, null) { cached = it }
        val errors = { ShadowLog.getLogsForTag("AtomicXCore-Call-ImageLoader").map { it.msg } }
        // Polls for at most five seconds, idling the main looper every 20 ms so work posted there
        // can set the drawable; it stops early on the first logged error.
        val end = System.currentTimeMillis() + 5000
        while (view.drawable == null && errors().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val drawable = view.drawable
        println(if (drawable == null) "  image not shown: ${errors().lastOrNull()}" else "  image shown ${drawable.intrinsicWidth}x${drawable.intrinsicHeight}, " +
            (if (server.requestCount > requests) "downloaded" else "from the cache") + (cached?.let { ", on disk ${File(it).name}" } ?: ""))
    }
}
