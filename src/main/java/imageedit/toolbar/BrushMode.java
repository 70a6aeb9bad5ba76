package imageedit.toolbar;

/**
 * DrawingView switches on the ordinal: GRAFFITI is 0 and MOSAIC is 1.
 */
public enum BrushMode {
    GRAFFITI,
    MOSAIC
}
