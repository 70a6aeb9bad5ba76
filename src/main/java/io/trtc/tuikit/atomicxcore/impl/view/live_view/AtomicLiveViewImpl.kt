/*
 * Backs an AtomicLiveView. create adds the video view and re-lays out the units when the view's
 * size changes. attach needs a non-empty liveID and no running job; it gets a native pointer for
 * the video view, registers it with the engine through setRenderView, and collects the seat list,
 * canvas and speaking users. detach cancels that collection, sends setRenderView with "0" and
 * releases the pointer. setLiveID switches lives by detaching, clearing the units, then
 * reattaching if the view is on screen. layoutUnits is the only place where units are created,
 * updated, removed and positioned.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live_view

import android.view.View
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.live.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewChangeAdapter
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveViewType
import io.trtc.tuikit.atomicxcore.api.view.UnitInfo
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * What an AtomicLiveView does: it holds the live's video view, hands it to the engine as the
 * live's render target (push or play), and, while attached, lays the live's seated users out as
 * units: the adapter makes a view for each unit, placed over the user's seat region (the canvas
 * scaled to fit the view), updates it when the user's state changes and hears their volume.
 */
class AtomicLiveViewImpl(private val view: AtomicLiveView, private val type: AtomicLiveViewType) {
    val videoView = TUIVideoView(view.context)
    private var liveID = ""
    private var adapter: AtomicLiveViewChangeAdapter? = null
    /**
     * Maps user id to the last UnitInfo and the adapter's view, which is null when there is no
     * adapter or the adapter gave none. Iteration follows the order in which users first appeared.
     */
    private val units = LinkedHashMap<String, Pair<UnitInfo, View?>>()
    private var job: Job? = null
    /**
     * Native handle of videoView; 0 means none is held. attach requests one only when it is 0, and
     * detach releases only a non-zero one.
     */
    private var pointer = 0L
    private var seats = emptyList<SeatInfo>()
    private var canvas = LiveCanvas()
    /**
     * The last frame reported to the adapter, used to avoid reporting an unchanged frame again.
     */
    private var frame = FloatArray(4)

    fun create() {
        view.addView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        view.addOnLayoutChangeListener { _, l, t, r, b, ol, ot, or, ob ->
            if (r - l != or - ol || b - t != ob - ot) layoutUnits()
        }
    }

    fun attach() {
        // Does nothing before a liveID is set, and repeated calls while collecting are ignored.
        if (liveID.isEmpty() || job != null) return
        val state = LiveSeatStore.create(liveID).liveSeatState
        // The pointer is reused across re-attaches until detach releases it.
        if (pointer == 0L) pointer = EngineBridge.nativeViewToPointer(videoView)
        EngineBridge.invoke("AtomicLiveView.setRenderView", mapOf("liveID" to liveID, "view" to pointer.toString(),
            "isPushView" to (type == AtomicLiveViewType.PUSH_VIEW)), liveID)
        job = CoroutineScope(Dispatchers.Main).launch {
            combine(state.seatList, state.canvas, state.speakingUsers) { s, c, v -> Triple(s, c, v) }.collect { (s, c, volumes) ->
                seats = s
                canvas = c
                // Layout runs before volumes, so a newly seated user already has a unit when its
                // volume is delivered.
                layoutUnits()
                units.values.forEach { (unit, unitView) ->
                    volumes[unit.userID]?.let { adapter?.onVolumeChanged(unit, it, unitView) }
                }
            }
        }
    }

    fun detach() {
        job?.cancel()
        job = null
        if (pointer != 0L) {
            // Sent before the pointer is released, so the engine's registered view for this live
            // is "0" rather than the released handle.
            EngineBridge.invoke("AtomicLiveView.setRenderView", mapOf("liveID" to liveID, "view" to "0",
                "isPushView" to (type == AtomicLiveViewType.PUSH_VIEW)), liveID)
            EngineBridge.nativeReleaseViewPointer(pointer)
            pointer = 0L
        }
    }

    fun setLiveID(liveID: String) {
        if (liveID == this.liveID) return
        detach()
        // Units belong to the old live; removing them and their views makes the new live build its
        // units from scratch.
        clearUnits()
        this.liveID = liveID
        if (view.isAttachedToWindow) attach()
    }

    fun setViewChangeAdapter(adapter: AtomicLiveViewChangeAdapter) {
        // Views from the previous adapter are removed, and layoutUnits then asks the new adapter
        // to create a view for every seated user.
        clearUnits()
        this.adapter = adapter
        layoutUnits()
    }

    /** The units now laid out, by user id. */
    fun units(): Map<String, Pair<UnitInfo, View?>> = units

    private fun clearUnits() {
        units.values.forEach { (_, unitView) -> unitView?.let { view.removeView(it) } }
        units.clear()
    }

    private fun layoutUnits() {
        // The canvas keeps its aspect, fitted and centred in the view.
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        // Example: a 1080x1920 view with a 720x1280 canvas gives scale min(1.5, 1.5) = 1.5 and
        // frame (0, 0, 1080, 1920). A 1280x720 canvas in the same view gives scale 0.84375, height
        // 607.5 and top (1920-607.5)/2 = 656.25. If any side is zero, scale is 0.
        val scale = if (canvas.w > 0 && canvas.h > 0 && width > 0 && height > 0) min(width / canvas.w, height / canvas.h) else 0f
        val videoFrame = floatArrayOf((width - canvas.w * scale) / 2, (height - canvas.h * scale) / 2, canvas.w * scale, canvas.h * scale)
        // With scale 0 the frame is not reported, and units are still laid out at 0x0.
        if (scale > 0 && !videoFrame.contentEquals(frame)) {
            frame = videoFrame
            adapter?.onVideoViewFrameChanged(frame[0], frame[1], frame[2], frame[3])
        }
        // withIndex runs before the filter so each unit keeps its seat index even when earlier
        // seats are empty.
        val seated = seats.withIndex().filter { it.value.userInfo.userID.isNotEmpty() }
        val ids = seated.map { it.value.userInfo.userID }.toSet()
        // Users no longer seated lose their unit, and their view is removed.
        units.keys.filter { it !in ids }.forEach { id -> units.remove(id)?.second?.let { view.removeView(it) } }
        for ((index, seat) in seated) {
            val user = seat.userInfo
            val unit = UnitInfo(index, liveID, user.userID, user.userName, user.avatarURL, user.microphoneStatus,
                user.cameraStatus, user.userSuspendStatus)
            val known = units[user.userID]
            val unitView = when {
                // For a new user the adapter may return null; that null is stored, so the user's
                // view is not requested again.
                known == null -> adapter?.onCreateUnitView(unit)?.also { view.addView(it) }
                // When the UnitInfo differs by equality, the existing view (possibly null) is
                // updated rather than replaced.
                known.first != unit -> known.second.also { adapter?.onUpdateUnitView(unit, it) }
                else -> known.second
            }
            units[user.userID] = unit to unitView
            // The seat region is scaled and offset by the frame. For example, region (360, 0, 360,
            // 640) at scale 1.5 with frame origin 0 gives a 540x960 view at left 540.
            unitView?.layoutParams = FrameLayout.LayoutParams((seat.region.w * scale).toInt(), (seat.region.h * scale).toInt()).apply {
                leftMargin = (frame[0] + seat.region.x * scale).toInt()
                topMargin = (frame[1] + seat.region.y * scale).toInt()
            }
        }
    }
}
