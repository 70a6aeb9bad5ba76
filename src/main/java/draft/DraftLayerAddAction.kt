package draft

import elnetia.layer.FloatLayerView

/**
 * A text layer added to the canvas; re-adding restores its stored placement.
 */
class DraftLayerAddAction(private val layer: FloatLayerView) : DraftAction {
    override fun undo(context: EditContext) {
        context.floatLayerContainer.removeLayer(layer)
    }

    override fun redo(context: EditContext) {
        context.floatLayerContainer.addLayer(layer)
    }
}
