/*
 * Shows one conference participant as a FrameLayout stacking a TUIVideoView, a centred avatar and
 * a bottom-left name. refresh chooses between video and avatar by calling showsVideo. While the
 * view is attached, refresh also binds the video view to the engine through SET_VIEW_API, using a
 * pointer from EngineBridge. unbindVideo sends a zero view and releases that pointer. boundPointer
 * is the shared state: it is non-zero from bindVideo until unbindVideo. updateParticipant,
 * updateStreamType and onDetachedFromWindow unbind before the user, the stream or the window
 * changes.
 */
package participant

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipant
import io.trtc.tuikit.atomicxcore.api.view.FillMode
import io.trtc.tuikit.atomicxcore.api.view.VideoStreamType
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.extension.ImageLoader
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView

/**
 * One conference participant: the video of the stream type shown (camera or screen) while that
 * device is on, else the avatar; the name card (or name, or id) at the bottom; a border while the
 * participant is the current speaker. The video view is handed to the engine as the participant's
 * render target while it shows.
 */
class RoomParticipantViewImpl(context: Context) : FrameLayout(context) {
    val videoView = TUIVideoView(context)
    val avatarView = ImageView(context)
    val nameView = TextView(context)
    var participant = RoomParticipant()
        private set
    var streamType = VideoStreamType.CAMERA
        private set
    var fillMode = FillMode.FILL
        private set
    var isActive = false
        private set
    /**
     * Zero means no binding, and unbindVideo returns early on zero, so a second unbind does
     * nothing.
     */
    private var boundPointer = 0L

    init {
        setBackgroundColor(BACKGROUND)
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Converts dp to pixels: at density 2.0, 64f gives 128 px.
        val avatarSize = (AVATAR_DP * resources.displayMetrics.density).toInt()
        addView(avatarView, LayoutParams(avatarSize, avatarSize, Gravity.CENTER))
        nameView.setTextColor(Color.WHITE)
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        refresh()
    }

    fun updateParticipant(participant: RoomParticipant) {
        val avatarChanged = participant.avatarURL != this.participant.avatarURL
        // Unbinds while this.participant still holds the old userID, so the clearing call names
        // the old user before the field changes.
        if (participant.userID != this.participant.userID) unbindVideo()
        this.participant = participant.copy()
        // The URL comparison ran before the field was replaced, so the image loads only when the
        // URL differs.
        if (avatarChanged) ImageLoader.getShared().load(participant.avatarURL, avatarView, null, null)
        refresh()
    }

    fun updateStreamType(streamType: VideoStreamType) {
        // Unbinds first so the clearing call still carries the old streamType.
        if (streamType != this.streamType) unbindVideo()
        this.streamType = streamType
        refresh()
    }

    fun setActive(active: Boolean) {
        isActive = active
        // The stroke is drawn as the foreground, over the video; 2 dp at density 3.0 gives 6 px.
        foreground = if (active) GradientDrawable().apply {
            setStroke((ACTIVE_BORDER_DP * resources.displayMetrics.density).toInt(), ACTIVE_COLOR)
        } else null
    }

    fun setFillMode(fillMode: FillMode) {
        this.fillMode = fillMode
        // Rebinds with the same pointer so the engine gets the new fill mode; with no binding, the
        // mode waits for the next bindVideo.
        if (boundPointer != 0L) bindVideo(boundPointer)
    }

    /** Whether the video of the shown stream is on. */
    fun showsVideo(): Boolean {
        val status = if (streamType == VideoStreamType.SCREEN) participant.screenShareStatus else participant.cameraStatus
        // An empty userID never shows video, even if the status is ON.
        return status == DeviceStatus.ON && participant.userID.isNotEmpty()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    override fun onDetachedFromWindow() {
        unbindVideo()
        // Unbinds before super, while participant and streamType still name the bound stream.
        super.onDetachedFromWindow()
    }

    private fun refresh() {
        val video = showsVideo()
        // INVISIBLE rather than GONE keeps the video view laid out at full size.
        videoView.visibility = if (video) View.VISIBLE else View.INVISIBLE
        avatarView.visibility = if (video) View.GONE else View.VISIBLE
        nameView.text = participant.nameCard.ifEmpty { participant.userName.ifEmpty { participant.userID } }
        if (video && isAttachedToWindow) {
            // Reuses the existing pointer when already bound, so nativeViewToPointer runs only on
            // the first bind.
            bindVideo(if (boundPointer != 0L) boundPointer else EngineBridge.nativeViewToPointer(videoView))
        } else {
            unbindVideo()
        }
    }

    private fun bindVideo(pointer: Long) {
        boundPointer = pointer
        EngineBridge.invoke(SET_VIEW_API, mapOf("userID" to participant.userID, "streamType" to streamType.value,
            "view" to pointer.toString(), "fillMode" to fillMode.value))
    }

    private fun unbindVideo() {
        if (boundPointer == 0L) return
        // The clearing call sends "0" as the view and no fillMode.
        EngineBridge.invoke(SET_VIEW_API, mapOf("userID" to participant.userID, "streamType" to streamType.value, "view" to "0"))
        EngineBridge.nativeReleaseViewPointer(boundPointer)
        boundPointer = 0L
    }

    companion object {
        const val SET_VIEW_API = "RoomParticipantModule.setParticipantView"
        const val AVATAR_DP = 64f
        const val ACTIVE_BORDER_DP = 2f
        val BACKGROUND = Color.rgb(0x1f, 0x20, 0x24)
        val ACTIVE_COLOR = Color.rgb(0x29, 0xcc, 0x6a)
    }
}
