package draft

import crop.CropState
import elnetia.layer.LayerCanvasView
import imageedit.toolbar.DrawingView

/**
 * The views that draft actions change.
 */
interface EditContext {
    val brushDrawView: DrawingView
    val floatLayerContainer: LayerCanvasView

    fun applyCropState(state: CropState)
}
