package livecore

import android.content.Context

object ScreenUtil {
    /** Density-independent pixels to pixels on the context's display, rounded. */
    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
