/*
 * Undo takes the stroke out of the drawing view, and redo adds it back and makes the view visible.
 * Both redraw the view.
 */
package draft

import android.view.View
import imageedit.toolbar.BrushPathToken

/**
 * A committed brush or mosaic stroke.
 */
class DraftTextAction(private val token: BrushPathToken) : DraftAction {
    override fun undo(context: EditContext) {
        context.brushDrawView.paths.remove(token)
        context.brushDrawView.invalidate()
    }

    override fun redo(context: EditContext) {
        context.brushDrawView.paths.add(token)
        context.brushDrawView.visibility = View.VISIBLE
        context.brushDrawView.invalidate()
    }
}
