package gif

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Movie
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView

/**
 * An animated GIF: draws the movie's frame for the time since it was made, scaled to its bounds,
 * and asks for the next frame (through the view that shows it, when one is given).
 */
class GifDrawable @JvmOverloads constructor(
    private val movie: Movie,
    private val view: ImageView? = null,
) : Drawable() {
    private val start = SystemClock.uptimeMillis()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) {
        val duration = movie.duration()
        movie.setTime(if (duration > 0) ((SystemClock.uptimeMillis() - start) % duration).toInt() else 0)
        val save = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        if (movie.width() > 0 && movie.height() > 0) {
            canvas.scale(bounds.width() / movie.width().toFloat(), bounds.height() / movie.height().toFloat())
        }
        movie.draw(canvas, 0f, 0f, paint)
        canvas.restoreToCount(save)
        if (duration > 0) {
            if (view != null) view.postInvalidateOnAnimation() else invalidateSelf()
        }
    }

    override fun getIntrinsicWidth() = movie.width()

    override fun getIntrinsicHeight() = movie.height()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
