package livecore

import io.trtc.tuikit.atomicxcore.api.live.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.live.LiveKickedOutReason
import io.trtc.tuikit.atomicxcore.api.live.LiveListListener
import io.trtc.tuikit.atomicxcore.api.view.LiveCoreView

/**
 * A LiveCoreView leaves its live when the live ends or the user is kicked out of it, so its seat
 * views go.
 */
class LiveListListenerImpl(private val view: LiveCoreView) : LiveListListener() {
    override fun onLiveEnded(liveID: String, reason: LiveEndedReason, message: String) = leave(liveID)

    override fun onKickedOutOfLive(liveID: String, reason: LiveKickedOutReason, message: String) = leave(liveID)

    private fun leave(liveID: String) {
        if (liveID == view.`getLiveID$atomicengine_release`()) LiveCoreViewHelper.updateLiveID(view, "")
    }
}
