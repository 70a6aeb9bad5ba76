/*
 * Shows one call participant's video, or their avatar when there is no video, in a small
 * picture-in-picture view, with the call duration along the bottom. When attached, it draws the
 * current CallStore state and then starts main-thread coroutines: self-status and speaker-volume
 * changes pick which user to show, and active-call changes refresh the duration. In one-to-one
 * calls the shown user comes from the inviter, the invitees and this user's own status. In group
 * calls the shown user follows whoever is speaking. Detaching cancels the collectors and tears
 * down the participant view.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call.pip

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.view.VolumeLevel
import io.trtc.tuikit.atomicxcore.impl.common.Log
import io.trtc.tuikit.atomicxcore.impl.view.call.CallParticipantView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class CallPipView(context: Context) : ConstraintLayout(context) {

    companion object {
        /**
         * A volume must be strictly greater than this value for that participant to count as
         * speaking.
         */
        const val SPEAKING_VOLUME_THRESHOLD = 10
        const val PARTICIPANT_WIDTH_DP = 40f
        const val PARTICIPANT_HEIGHT_DP = 40f
        const val BOTTOM_MARGIN_DP = 6f
        const val DURATION_TEXT_SIZE_SP = 12f
        const val TRANSPARENT_COLOR = 0
    }

    private val log = Log.getCallLog("CallPipView")
    /**
     * Child views and the dp-to-pixel conversion use the application context, not the
     * constructor's context.
     */
    private val appContext = context.applicationContext

    private lateinit var videoContainer: FrameLayout
    private lateinit var textCallDuration: TextView
    private var participantView: CallParticipantView? = null

    /**
     * Holds the id of the user being shown, or an empty string until one is chosen. showVideo
     * compares it with the current participant view's id.
     */
    private var userId: String = ""
    /**
     * These three maps are cached so each new CallParticipantView gets them, even if a setter ran
     * while participantView was null.
     */
    private var participantAvatars: Map<String, String> = emptyMap()
    private var volumeLevelIcons: Map<VolumeLevel, String> = emptyMap()
    private var networkQualityIcons: Map<NetworkQuality, String> = emptyMap()

    /**
     * Parent job of all collectors, cancelled in onDetachedFromWindow.
     */
    private var observeJob: Job? = null

    init {
        initViews()
    }

    /**
     * Rounds to the nearest pixel. For example, 6dp at density 2.75 gives 16.5 + 0.5 = 17px.
     */
    private fun dpToPx(dp: Float): Int = (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()

    private fun initViews() {
        val root = ConstraintLayout(appContext)
        root.setBackgroundColor(TRANSPARENT_COLOR)
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })

        videoContainer = FrameLayout(appContext)
        // The video container is added before the text, so the duration text draws on top of the
        // video.
        root.addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        textCallDuration = TextView(appContext).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, DURATION_TEXT_SIZE_SP)
        }
        root.addView(textCallDuration, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = dpToPx(BOTTOM_MARGIN_DP)
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })
    }

    // A call counts as a group call when it has several invitees or belongs to a chat group
    private fun isGroupCall(): Boolean {
        val call = CallStore.shared.observerState.activeCall.value
        return call.inviteeIds.size > 1 || call.chatGroupId.isNotEmpty()
    }

    private suspend fun observeDuration() {
        // Runs on every active-call emission, but updateDuration only changes the text while this
        // user has accepted.
        CallStore.shared.observerState.activeCall.collect { updateDuration() }
    }

    private suspend fun observeSelfStatus() {
        CallStore.shared.observerState.selfInfo.collect { updateView() }
    }

    private suspend fun observeSpeakerVolume() {
        CallStore.shared.observerState.speakerVolumes.collect { updateView() }
    }

    private fun registerObserver() {
        // Each collector is its own child inside supervisorScope, so one failing does not cancel
        // the others. isGroupCall is checked only once, here, so speaker volumes are collected
        // only if the call was a group call at attach time.
        observeJob = CoroutineScope(Dispatchers.Main).launch {
            supervisorScope {
                launch { observeSelfStatus() }
                launch { observeDuration() }
                if (isGroupCall()) launch { observeSpeakerVolume() }
            }
        }
    }

    /**
     * Detaches the participant view from any parent, clears it and the container, and drops the
     * reference. With no participant view, it only clears the container.
     */
    private fun removeVideoView() = participantView?.let { view ->
        if (view.parent != null) (view.parent as? ViewGroup)?.removeView(view)
        view.removeAllViews()
        videoContainer.removeAllViews()
        participantView = null
    } ?: videoContainer.removeAllViews()

    private fun showVideo() {
        log.info("show video, userId=$userId")
        // If the same user is already shown, the current view is kept instead of being rebuilt on
        // every emission.
        if (userId == participantView?.getParticipantId()) return

        removeVideoView()
        participantView = CallParticipantView(appContext, userId).apply {
            setShowAvatarWhenNoVideo(true, dpToPx(PARTICIPANT_WIDTH_DP), dpToPx(PARTICIPANT_HEIGHT_DP), 12f)
            setParticipantsAvatar(participantAvatars)
            setVolumeLevelIcons(volumeLevelIcons)
            setNetworkQualityIcons(networkQualityIcons)
            videoContainer.addView(this)
        }
        videoContainer.visibility = VISIBLE
    }

    private fun updateDuration() {
        val selfStatus = CallStore.shared.observerState.selfInfo.value.status
        val duration = CallStore.shared.observerState.activeCall.value.duration
        // In any other status the text keeps its last value.
        if (selfStatus == CallParticipantStatus.Accept) {
            textCallDuration.text = formatDuration(duration.toInt())
        }
    }

    // Shows the first participant whose volume is above the speaking threshold
    private fun updateVideoUserFromSpeakers() {
        val selfInfo = CallStore.shared.observerState.selfInfo.value
        if (userId.isEmpty()) {
            // Shows this user first, so something is visible before anyone is heard speaking.
            userId = selfInfo.id
            showVideo()
        }
        // The map's iteration order decides which speaker wins when several are above the
        // threshold. If nobody is, the current user stays.
        for ((uid, volume) in CallStore.shared.observerState.speakerVolumes.value) {
            if (volume > SPEAKING_VOLUME_THRESHOLD) {
                if (uid != userId) {
                    userId = uid
                    showVideo()
                }
                break
            }
        }
    }

    private fun updateVideoUserFromCall() {
        val selfInfo = CallStore.shared.observerState.selfInfo.value
        val inviteeIds = CallStore.shared.observerState.activeCall.value.inviteeIds
        val mediaType = CallStore.shared.observerState.activeCall.value.mediaType

        if (inviteeIds.isEmpty()) {
            log.error("inviteeIds is empty")
            return
        }

        val inviterId = CallStore.shared.observerState.activeCall.value.inviterId
        val firstInvitee = inviteeIds.first()
        // Picks the other party. For example, with inviter A and invitees [B], user B sees A and
        // user A sees B.
        val caller = if (selfInfo.id == firstInvitee) inviterId else firstInvitee

        when (selfInfo.status) {
            CallParticipantStatus.Accept -> {
                userId = caller
                showVideo()
            }
            CallParticipantStatus.Waiting -> {
                // While waiting on a video call, this user's own camera is shown. An audio call
                // shows the other party's avatar.
                userId = if (mediaType == CallMediaType.Video) selfInfo.id else caller
                showVideo()
            }
            else -> Unit
        }
    }

    private fun updateView() {
        val selfInfo = CallStore.shared.observerState.selfInfo.value.copy()
        log.info("updateView self status=${selfInfo.status}")

        // Before the call involves this user, nothing is changed.
        if (selfInfo.status == CallParticipantStatus.None) return

        // Duration is hidden while waiting and shown in every other status.
        textCallDuration.visibility = if (selfInfo.status == CallParticipantStatus.Waiting) GONE else VISIBLE

        // The group check runs again on each update, so the way the user is chosen follows the
        // current call.
        if (isGroupCall()) updateVideoUserFromSpeakers() else updateVideoUserFromCall()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Draws the current state right away instead of waiting for the first collected emission.
        updateView()
        updateDuration()
        registerObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observeJob?.cancel()
        // participantView becomes null, so on the next attach showVideo sees no matching id and
        // builds a fresh view, even for the same userId.
        removeVideoView()
    }

    fun setParticipantsAvatar(avatars: Map<String, String>) {
        // Stored for views created later, and pushed now to the current view if one exists.
        participantAvatars = avatars
        participantView?.setParticipantsAvatar(avatars)
    }

    fun setVolumeLevelIcons(icons: Map<VolumeLevel, String>) {
        volumeLevelIcons = icons
        participantView?.setVolumeLevelIcons(icons)
    }

    fun setNetworkQualityIcons(icons: Map<NetworkQuality, String>) {
        networkQualityIcons = icons
        participantView?.setNetworkQualityIcons(icons)
    }

    // Formats seconds as mm:ss, or hh:mm:ss once an hour has passed
    private fun formatDuration(duration: Int): String {
        // For example, 3725 gives sec 5, minute 62, m 2 and h 1, so "01:02:05". 59 gives "00:59".
        // Hours of 100 or more are printed without a limit on digits.
        val sec = duration % 60
        val minute = duration / 60
        return if (minute > 0) {
            val m = minute % 60
            val h = minute / 60
            if (h > 0) {
                "${if (h >= 10) "$h" else "0$h"}:${if (m >= 10) "$m" else "0$m"}:${if (sec >= 10) "$sec" else "0$sec"}"
            } else {
                "${if (m >= 10) "$m" else "0$m"}:${if (sec >= 10) "$sec" else "0$sec"}"
            }
        } else {
            "00:${if (sec >= 10) "$sec" else "0$sec"}"
        }
    }
}
