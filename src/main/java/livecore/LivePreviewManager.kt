package livecore

import io.trtc.tuikit.atomicxcore.api.view.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.view.PlayCallback
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView

/**
 * Previews a live's stream in a LiveCoreView without joining the live: the engine plays it into the
 * given video view (the view's mixed-stream layer), and the callback hears loading, then playing or
 * the error.
 */
object LivePreviewManager {
    /** The render targets handed to the engine, by LiveCoreView and live. */
    private val pointers = HashMap<String, Long>()

    fun startPreviewLiveStream(view: LiveCoreView, liveID: String, isMuteAudio: Boolean, videoView: TUIVideoView, callback: PlayCallback?) {
        stopPreviewLiveStream(view, liveID)
        val pointer = EngineBridge.nativeViewToPointer(videoView)
        pointers[key(view, liveID)] = pointer
        callback?.onLoading(liveID)
        EngineBridge.invokeWithResultHandler("LiveCoreView.startPreviewLiveStream",
            mapOf("liveID" to liveID, "isMuteAudio" to isMuteAudio, "view" to pointer.toString()), liveID) { code, message, _ ->
            if (code == 0) callback?.onPlaying(liveID) else callback?.onPlayError(liveID, code, message)
        }
    }

    fun stopPreviewLiveStream(view: LiveCoreView, liveID: String) {
        val pointer = pointers.remove(key(view, liveID)) ?: return
        EngineBridge.invoke("LiveCoreView.stopPreviewLiveStream", mapOf("liveID" to liveID), liveID)
        EngineBridge.nativeReleaseViewPointer(pointer)
    }

    private fun key(view: LiveCoreView, liveID: String) = "${view.`getOid$atomicengine_release`()}:$liveID"
}
