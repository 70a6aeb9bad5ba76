/*
 * This reverses an added layer: undo puts the same layer view back into the container and redo
 * removes it again.
 */
package draft

import elnetia.layer.FloatLayerView

/**
 * A text layer deleted from the canvas.
 */
class DraftLayerRemoveAction(private val layer: FloatLayerView) : DraftAction {
    override fun undo(context: EditContext) {
        context.floatLayerContainer.addLayer(layer)
    }

    override fun redo(context: EditContext) {
        context.floatLayerContainer.removeLayer(layer)
    }
}
