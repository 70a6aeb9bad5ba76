/*
 * A ConstraintLayout that hands its whole setup and configuration to CallViewHelper, passing
 * itself each time. It keeps internal state (the grid, float and pip child views, the chosen
 * layout template, the observed call ID, a template-switch job and resource paths) for the helper
 * to read and write. Construction calls initView and attaching to a window calls onViewAttached.
 * Detaching cancels any pending template switch.
 */
package io.trtc.tuikit.atomicxcore.api.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import callview.CallViewHelper
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.impl.common.Log
import io.trtc.tuikit.atomicxcore.impl.view.call.float_.CallFloatView
import io.trtc.tuikit.atomicxcore.impl.view.call.grid.CallGridView
import io.trtc.tuikit.atomicxcore.impl.view.call.pip.CallPipView
import kotlinx.coroutines.Job

class CallCoreView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    companion object {
        @JvmStatic
        var defaultAvatarImage: Drawable? = null
    }

    internal val logger = Log.getCallLog("CallCoreView")
    internal var callGridView: CallGridView? = null
    internal var callFloatView: CallFloatView? = null
    internal var callPipView: CallPipView? = null
    internal var currentLayoutTemplate: CallLayoutTemplate? = null
    internal var templateObservedCallId = ""
    internal var templateSwitchJob: Job? = null
    /**
     * Nullable so that null can stand for "not yet recorded" as well as true and false.
     */
    internal var templateWasOneToOne: Boolean? = null
    internal var avatarsPath: Map<String, String> = emptyMap()
    internal var waitingAnimationPath: String = ""
    internal var volumeLevelIconPath: Map<VolumeLevel, String> = emptyMap()
    internal var networkQualityIconPath: Map<NetworkQuality, String> = emptyMap()

    init {
        CallViewHelper.initView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CallViewHelper.onViewAttached(this)
    }

    override fun onDetachedFromWindow() {
        // The job is cancelled and cleared before super runs, so a reattached view starts without
        // a stale switch still running.
        templateSwitchJob?.cancel()
        templateSwitchJob = null
        super.onDetachedFromWindow()
    }

    fun setLayoutTemplate(template: CallLayoutTemplate) {
        CallViewHelper.setLayoutTemplate(this, template)
    }

    /**
     * Each of these setters is an expression body that only forwards this view and the argument to
     * CallViewHelper; the view itself stores nothing here.
     */
    fun setWaitingAnimation(path: String) = CallViewHelper.setWaitingAnimation(this, path)

    fun setVolumeLevelIcons(icons: Map<VolumeLevel, String>) = CallViewHelper.setVolumeLevelIcons(this, icons)

    fun setNetworkQualityIcons(icons: Map<NetworkQuality, String>) = CallViewHelper.setNetworkQualityIcons(this, icons)

    fun setParticipantAvatars(avatars: Map<String, String>) = CallViewHelper.setParticipantAvatars(this, avatars)
}
