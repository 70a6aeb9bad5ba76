/*
 * Undo and redo apply, through the edit context, the crop state saved before or after the session.
 */
package draft

import crop.CropState

/**
 * A confirmed crop session.
 */
class DraftCropAction(private val before: CropState, private val after: CropState) : DraftAction {
    override fun undo(context: EditContext) {
        context.applyCropState(before)
    }

    override fun redo(context: EditContext) {
        context.applyCropState(after)
    }
}
