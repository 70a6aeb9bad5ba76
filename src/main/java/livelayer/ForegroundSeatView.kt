package livelayer

import android.content.Context
import android.widget.FrameLayout

/**
 * One seated user's view on a LiveCoreView's foreground layer, over their seat: it holds the view
 * the VideoViewAdapter made for that seat.
 */
class ForegroundSeatView(context: Context) : FrameLayout(context)
