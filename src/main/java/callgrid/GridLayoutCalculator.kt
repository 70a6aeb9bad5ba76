package callgrid

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** One participant cell of the call grid, in the grid view's pixels. */
data class GridCell(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top
}

/** Where each participant cell goes: one cell per participant, by index, and the frame they fill. */
data class GridLayoutResult(
    val cells: List<GridCell>,
    val contentLeft: Int,
    val contentTop: Int,
    val contentRight: Int,
    val contentBottom: Int,
    val rows: Int,
    val columns: Int,
    val isCompact: Boolean,
    val captionTopPx: Int,
)

/**
 * The call grid's arithmetic. One participant fills the view; two to four share two columns, more
 * share three. Cells are square and touch each other; a row left short is centred. The large
 * participant spans a whole row above the others. When the rows don't fit the height at full
 * width, every cell shrinks to fit (compact). The block is centred in the view, and the caption
 * goes below it, kept on the screen.
 */
class GridLayoutCalculator {
    companion object {
        const val CAPTION_GAP_DP = 16f
        const val CAPTION_HEIGHT_DP = 48f

        fun calculate(
            width: Int, height: Int, screenWidth: Int, screenHeight: Int,
            density: Float, count: Int, largeIndex: Int,
        ): GridLayoutResult {
            val w = if (screenWidth > 0) min(width, screenWidth) else width
            val large = if (count > 1 && largeIndex in 0 until count) largeIndex else -1
            val columns = when {
                count <= 1 -> 1
                count <= 4 -> 2
                else -> 3
            }
            val cells = ArrayList<GridCell>(max(count, 0))
            if (count <= 0) {
                return GridLayoutResult(cells, 0, 0, 0, 0, 0, 0, false,
                    caption(0, screenHeight, density))
            }
            if (count == 1) {
                val left = (width - w) / 2
                cells.add(GridCell(left, 0, left + w, height))
                return GridLayoutResult(cells, left, 0, left + w, height, 1, 1, false,
                    caption(height, screenHeight, density))
            }
            val smallCount = if (large >= 0) count - 1 else count
            val smallRows = ceil(smallCount / columns.toDouble()).toInt()
            // The large cell is `columns` units tall.
            val units = smallRows + if (large >= 0) columns else 0
            val fullSide = w / columns
            val side = min(fullSide, if (units > 0) height / units else fullSide)
            val compact = side < fullSide
            val contentWidth = side * columns
            val contentHeight = side * units
            val left = (width - contentWidth) / 2
            val top = max((height - contentHeight) / 2, 0)

            var y = top
            val largeCell = if (large >= 0) {
                GridCell(left, y, left + contentWidth, y + contentWidth).also { y += contentWidth }
            } else null
            var slot = 0
            for (index in 0 until count) {
                if (index == large) {
                    cells.add(largeCell!!)
                    continue
                }
                val row = slot / columns
                val inRow = min(columns, smallCount - row * columns)
                val rowLeft = left + (contentWidth - inRow * side) / 2
                val x = rowLeft + (slot % columns) * side
                val cellTop = y + row * side
                cells.add(GridCell(x, cellTop, x + side, cellTop + side))
                slot++
            }
            val bottom = top + contentHeight
            return GridLayoutResult(cells, left, top, left + contentWidth, bottom,
                smallRows + if (large >= 0) 1 else 0, columns, compact,
                caption(bottom, screenHeight, density))
        }

        /** Below the grid, but never lower than the screen leaves room for. */
        private fun caption(contentBottom: Int, screenHeight: Int, density: Float): Int {
            val below = contentBottom + (CAPTION_GAP_DP * density).roundToInt()
            if (screenHeight <= 0) return below
            return max(0, min(below, screenHeight - (CAPTION_HEIGHT_DP * density).roundToInt()))
        }
    }
}
