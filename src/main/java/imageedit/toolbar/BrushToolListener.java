/*
 * Callbacks for picking a brush color, toggling the eraser or choosing a mosaic shape.
 */
package imageedit.toolbar;

public interface BrushToolListener {
    void onColorSelected(int color);

    void onEraserDeselected();

    void onEraserSelected();

    void onMosaicShapeSelected(MosaicShape mosaicShape);
}
