/*
 * Lays out a one-to-one call. While attached, it collects the shared CallStore's active call. On
 * each emission it makes sure a full-size participant view shows the other party and a 110x196dp
 * view in the top end corner shows the local user. Views are recreated only when the participant
 * id they hold changes. The avatar map and the two icon maps are kept here and applied both to
 * existing views when set and to each new view at creation, so setting them before or after the
 * views exist gives the same result.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call.float_

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.view.VolumeLevel
import io.trtc.tuikit.atomicxcore.impl.view.call.CallParticipantView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The one-to-one call layout: the other party fills the view and the local user floats small in
 * the top corner.
 */
class CallFloatView(context: Context) : FrameLayout(context) {

    companion object {
        const val SMALL_WIDTH_DP = 110f
        const val SMALL_HEIGHT_DP = 196f
        const val MARGIN_DP = 16f
    }

    private var largeView: CallParticipantView? = null
    private var smallView: CallParticipantView? = null
    private var observeJob: Job? = null

    var participantsAvatar = emptyMap<String, String>()
        set(value) {
            field = value
            views().forEach { it.setParticipantsAvatar(value) }
        }
    var volumeLevelIcons = emptyMap<VolumeLevel, String>()
        set(value) {
            field = value
            views().forEach { it.setVolumeLevelIcons(value) }
        }
    var networkQualityIcons = emptyMap<NetworkQuality, String>()
        set(value) {
            field = value
            views().forEach { it.setNetworkQualityIcons(value) }
        }

    private fun views() = listOfNotNull(largeView, smallView)

    /**
     * Rounds to the nearest pixel: 110dp at density 2.75 is 302.5, plus 0.5 gives 303px.
     */
    private fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new main-thread scope on each attach; detach cancels its job, so reattaching starts
        // collecting again. The participant views themselves are kept across detach.
        observeJob = CoroutineScope(Dispatchers.Main).launch {
            CallStore.shared.observerState.activeCall.collect { updateViews() }
        }
    }

    override fun onDetachedFromWindow() {
        observeJob?.cancel()
        observeJob = null
        super.onDetachedFromWindow()
    }

    private fun updateViews() {
        val selfId = CallStore.shared.observerState.selfInfo.value.id
        val call = CallStore.shared.observerState.activeCall.value
        // The other party is the inviter for an invitee, else the first invitee.
        val otherId = if (selfId == call.inviterId) call.inviteeIds.firstOrNull() ?: "" else call.inviterId
        // Comparing ids avoids rebuilding when the call changes without changing who is shown. A
        // null view never matches a non-empty id, so the first emission creates it.
        if (largeView?.getParticipantId() != otherId) {
            largeView?.let { removeView(it) }
            largeView = otherId.takeIf { it.isNotEmpty() }?.let { id ->
                createParticipantView(id).also { addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            }
        }
        if (smallView?.getParticipantId() != selfId) {
            smallView?.let { removeView(it) }
            // An empty self id leaves no small view.
            smallView = selfId.takeIf { it.isNotEmpty() }?.let { id ->
                createParticipantView(id).also {
                    addView(it, LayoutParams(dpToPx(SMALL_WIDTH_DP), dpToPx(SMALL_HEIGHT_DP), Gravity.TOP or Gravity.END).apply {
                        setMargins(dpToPx(MARGIN_DP), dpToPx(MARGIN_DP), dpToPx(MARGIN_DP), dpToPx(MARGIN_DP))
                    })
                }
            }
        }
    }

    private fun createParticipantView(id: String) = CallParticipantView(context, id).apply {
        setParticipantsAvatar(participantsAvatar)
        setVolumeLevelIcons(volumeLevelIcons)
        setNetworkQualityIcons(networkQualityIcons)
    }
}
