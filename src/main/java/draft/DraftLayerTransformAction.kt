package draft

import elnetia.layer.FloatLayerView
import elnetia.layer.LayerTransform

/**
 * A move, scale or rotation of a text layer; the canvas records the placement applied.
 */
class DraftLayerTransformAction(
    private val layer: FloatLayerView,
    private val before: LayerTransform,
    private val after: LayerTransform
) : DraftAction {
    override fun undo(context: EditContext) {
        layer.applyTransform(before)
        context.floatLayerContainer.captureLayerTransform(layer)
    }

    override fun redo(context: EditContext) {
        layer.applyTransform(after)
        context.floatLayerContainer.captureLayerTransform(layer)
    }
}
