/*
 * onViewAttached collects the active call on the main thread, and onActiveCall picks a template
 * only when a new call starts or the call's one-to-one kind flips; show then swaps the child view.
 * The call ID, the last one-to-one flag, the current template, the three child references and the
 * icon, avatar and animation paths all live on the CallCoreView. Each setter stores its value
 * there first and then pushes it to whichever child exists. show replays the stored values into
 * each new child before adding it, so a template built later looks the same as one built earlier.
 */
package callview

import androidx.constraintlayout.widget.ConstraintLayout
import io.trtc.tuikit.atomicxcore.api.call.CallInfo
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.view.CallCoreView
import io.trtc.tuikit.atomicxcore.api.view.CallLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.view.VolumeLevel
import io.trtc.tuikit.atomicxcore.impl.view.call.float_.CallFloatView
import io.trtc.tuikit.atomicxcore.impl.view.call.grid.CallGridView
import io.trtc.tuikit.atomicxcore.impl.view.call.pip.CallPipView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * CallCoreView's work: it shows the active call of CallStore in one layout template at a time (the
 * grid, the floating one-to-one view or picture-in-picture) and hands the icons and avatars to it.
 */
object CallViewHelper {

    fun initView(view: CallCoreView) {
        view.logger.info("initView")
    }

    /** Follows the active call, so each call gets a template once it is known as one-to-one or not. */
    fun onViewAttached(view: CallCoreView) {
        // Cancelling the earlier job keeps one collector per view when the view is attached again.
        view.templateSwitchJob?.cancel()
        // Dispatchers.Main is needed because each emission may end in show, which removes and adds
        // child views.
        view.templateSwitchJob = CoroutineScope(Dispatchers.Main).launch {
            CallStore.shared.observerState.activeCall.collect { call -> onActiveCall(view, call) }
        }
    }

    private fun onActiveCall(view: CallCoreView, call: CallInfo) {
        // An empty callId means no call yet; the remembered call and flag stay as they are.
        if (call.callId.isEmpty()) return
        // A new call resets the remembered flag to null, so the first emission of that call always
        // reaches the template choice below.
        if (call.callId != view.templateObservedCallId) {
            view.templateObservedCallId = call.callId
            view.templateWasOneToOne = null
        }
        val oneToOne = call.inviteeIds.size <= 1 && call.chatGroupId.isEmpty()
        // Later emissions of the same call with the same kind do nothing, so a template picked
        // through setLayoutTemplate stays.
        if (view.templateWasOneToOne == oneToOne) return
        view.templateWasOneToOne = oneToOne
        val current = view.currentLayoutTemplate
        // The floating template holds two parties only, so a group call shows the grid instead.
        val template = when {
            // With no template yet, a group call gets Grid and a one-to-one call gets Float; with
            // one already shown, only a group call in Float moves to Grid, and Grid or Pip is
            // kept.
            !oneToOne && (current == null || current == CallLayoutTemplate.Float) -> CallLayoutTemplate.Grid
            current == null -> CallLayoutTemplate.Float
            else -> current
        }
        show(view, template)
    }

    /**
     * A caller's choice goes straight to show; onActiveCall keeps it later unless a group call
     * finds Float.
     */
    fun setLayoutTemplate(view: CallCoreView, template: CallLayoutTemplate) {
        view.logger.info("setLayoutTemplate $template")
        show(view, template)
    }

    private fun show(view: CallCoreView, template: CallLayoutTemplate) {
        // Rebuilds only when the template differs or the view has lost its child, so the same
        // template asked twice is built once.
        if (view.currentLayoutTemplate == template && view.childCount > 0) return
        view.currentLayoutTemplate = template
        view.removeAllViews()
        // Clearing all three references first makes the setters below reach only the new child.
        view.callGridView = null
        view.callFloatView = null
        view.callPipView = null
        val child = when (template) {
            CallLayoutTemplate.Grid -> CallGridView(view.context).also { view.callGridView = it }
            CallLayoutTemplate.Float -> CallFloatView(view.context).also { view.callFloatView = it }
            CallLayoutTemplate.Pip -> CallPipView(view.context).also { view.callPipView = it }
        }
        // The stored values are applied before addView, so the child already has its icons,
        // avatars and animation when it is attached.
        setParticipantAvatars(view, view.avatarsPath)
        setVolumeLevelIcons(view, view.volumeLevelIconPath)
        setNetworkQualityIcons(view, view.networkQualityIconPath)
        setWaitingAnimation(view, view.waitingAnimationPath)
        view.addView(child, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
    }

    fun setWaitingAnimation(view: CallCoreView, path: String) {
        // Only the grid template takes a waiting animation; the stored path is applied again
        // whenever a grid is built.
        view.waitingAnimationPath = path
        view.callGridView?.waitingAnimation = path
    }

    fun setVolumeLevelIcons(view: CallCoreView, icons: Map<VolumeLevel, String>) {
        // Stored on the view first so a template built later by show gets the same icons; the pip
        // view takes them through a method rather than a property.
        view.volumeLevelIconPath = icons
        view.callGridView?.volumeLevelIcons = icons
        view.callFloatView?.volumeLevelIcons = icons
        view.callPipView?.setVolumeLevelIcons(icons)
    }

    fun setNetworkQualityIcons(view: CallCoreView, icons: Map<NetworkQuality, String>) {
        view.networkQualityIconPath = icons
        view.callGridView?.networkQualityIcons = icons
        view.callFloatView?.networkQualityIcons = icons
        view.callPipView?.setNetworkQualityIcons(icons)
    }

    fun setParticipantAvatars(view: CallCoreView, avatars: Map<String, String>) {
        // Avatars follow the same pattern: kept on the view, then handed to the live child only.
        view.avatarsPath = avatars
        view.callGridView?.participantsAvatar = avatars
        view.callFloatView?.participantsAvatar = avatars
        view.callPipView?.setParticipantsAvatar(avatars)
    }
}
