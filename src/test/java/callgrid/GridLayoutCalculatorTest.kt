/*
 * Checks GridLayoutCalculator.calculate on sizes where the expected cells can be worked out by
 * hand. calc passes the same width and height twice and a density of 1.
 */
package callgrid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GridLayoutCalculatorTest {

    private fun calc(w: Int, h: Int, count: Int, large: Int = -99) =
        GridLayoutCalculator.calculate(w, h, w, h, 1f, count, large)

    @Test
    fun oneParticipantFillsTheView() {
        val r = calc(1080, 1920, 1)
        assertEquals(listOf(GridCell(0, 0, 1080, 1920)), r.cells)
    }

    @Test
    fun threeShareTwoColumnsWithTheShortRowCentred() {
        val r = calc(1000, 2000, 3)
        assertEquals(2, r.columns)
        assertEquals(2, r.rows)
        // 2 rows of 500px squares, centred vertically
        assertEquals(GridCell(0, 500, 500, 1000), r.cells[0])
        assertEquals(GridCell(500, 500, 1000, 1000), r.cells[1])
        // The lone cell in the short row is centred horizontally, starting at (1000 − 500) / 2 =
        // 250.
        assertEquals(GridCell(250, 1000, 750, 1500), r.cells[2])
        assertEquals(1500, r.contentBottom)
        assertFalse(r.isCompact)
    }

    @Test
    fun largeCellSpansARowAboveTheOthers() {
        val r = calc(900, 3000, 7, large = 3)
        assertEquals(3, r.columns)
        // The large cell is 900 px square and the six others fill two rows of three 300 px cells,
        // 1500 px in all, so the content starts at (3000 − 1500) / 2 = 750. Cells 0 to 2 take the
        // first row below the large cell and cells 4 to 6 the second.
        assertEquals(GridCell(0, 750, 900, 1650), r.cells[3])
        assertEquals(GridCell(0, 1650, 300, 1950), r.cells[0])
        assertEquals(GridCell(0, 1950, 300, 2250), r.cells[4])
        assertEquals(3, r.rows)
    }

    @Test
    fun rowsThatDontFitShrinkTheCells() {
        val r = calc(900, 600, 9)
        assertTrue(r.isCompact)
        assertEquals(200, r.cells[0].width)
        // Three rows of 300 px cells would need 900 px of the 600 available, so each row is 600 /
        // 3 = 200 px and the 600 px wide content is centred from 150.
        assertEquals(GridCell(150, 0, 750, 600), GridCell(r.contentLeft, r.contentTop, r.contentRight, r.contentBottom))
    }

    @Test
    fun captionStaysOnTheScreen() {
        val r = GridLayoutCalculator.calculate(1000, 1000, 1000, 1000, 2f, 1, -99)
        assertEquals(1000 - 96, r.captionTopPx)
        assertEquals(0, GridLayoutCalculator.calculate(0, 0, 0, 0, 1f, 0, -99).cells.size)
    }
}
