/*
 * Converts a dp count to pixels for the context's display.
 */
package io.trtc.tuikit.atomicx.elnetia.util

import android.content.Context
import android.util.TypedValue
import io.trtc.tuikit.albumpickercore.api.DimensionUtils

object ElneTiaUtil {
    /**
     * toInt truncates, so 10 dp at density 2.625 is 26.25 and gives 26.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        DimensionUtils.toPixels(context, "context", TypedValue.COMPLEX_UNIT_DIP, dp.toFloat()).toInt()
}
