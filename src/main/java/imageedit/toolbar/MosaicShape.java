package imageedit.toolbar;

/**
 * A mosaic stroke follows the finger (BRUSH) or fills the dragged box (RECTANGLE).
 */
public enum MosaicShape {
    BRUSH,
    RECTANGLE
}
