/*
 * Undo puts the erased strokes back into the drawing view and makes it visible, and redo removes
 * them again. Both redraw the view.
 */
package draft

import android.view.View
import imageedit.toolbar.BrushPathToken

/**
 * Strokes removed by one eraser gesture.
 */
class DraftEraseAction(private val tokens: List<BrushPathToken>) : DraftAction {
    override fun undo(context: EditContext) {
        context.brushDrawView.paths.addAll(tokens)
        context.brushDrawView.visibility = View.VISIBLE
        context.brushDrawView.invalidate()
    }

    override fun redo(context: EditContext) {
        context.brushDrawView.paths.removeAll(tokens)
        context.brushDrawView.invalidate()
    }
}
