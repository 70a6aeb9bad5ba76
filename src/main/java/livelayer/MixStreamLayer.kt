package livelayer

import android.content.Context
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView

/**
 * The layer of a LiveCoreView that shows the live's mixed stream: one video view over all of it.
 */
class MixStreamLayer(context: Context) : FrameLayout(context) {
    private val videoView = TUIVideoView(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getTUIVideoView(): TUIVideoView = videoView
}
