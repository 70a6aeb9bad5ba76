/*
 * Measures the lines with a single paint, sizes a bitmap to the widest line and the total line
 * height plus padding, and fills it when a fill colour is set. It then draws each line centred on
 * its own baseline.
 */
package album.picker.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue

/**
 * Renders a text sticker: each line centred, on a rounded fill when one is set, as the text
 * editor shows it.
 */
class TextGenerator(private val context: Context) {

    fun generate(result: EditResult): Bitmap {
        val metrics = context.resources.displayMetrics
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = result.textColor
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics)
            textAlign = Paint.Align.CENTER
        }
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, metrics)
        // An empty list becomes one empty line, so maxOf has an element and the bitmap still gets
        // one line's height.
        val lines = result.lines.ifEmpty { listOf("") }
        val lineHeight = paint.fontSpacing
        val textWidth = lines.maxOf { paint.measureText(it) }
        // Sizes are floored to at least 1 because createBitmap rejects a zero width or height.
        val width = (textWidth + padding * 2).toInt().coerceAtLeast(1)
        // For example, 3 lines with a font spacing of 30 px and a padding of 20 px give a height
        // of 130 px.
        val height = (lineHeight * lines.size + padding * 2).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        result.backgroundColor?.let { fill ->
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, metrics)
            val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fill }
            canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, fillPaint)
        }
        lines.forEachIndexed { index, line ->
            // The baseline sits the font's ascent below the top of its line.
            val baseline = padding + index * lineHeight - paint.fontMetrics.ascent
            // With CENTER alignment, x is the middle of each line, so every line is centred on the
            // bitmap.
            canvas.drawText(line, width / 2f, baseline, paint)
        }
        return bitmap
    }

    private companion object {
        const val TEXT_SIZE_SP = 22f
        const val PADDING_DP = 8f
        const val RADIUS_DP = 8f
    }
}
