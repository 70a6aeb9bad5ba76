package app.imageedit;

/**
 * The editor's tools; IDLE is the state with no tool open.
 */
public enum EditFeature {
    IDLE,
    CROP,
    GRAFFITI,
    TEXT,
    MOSAIC
}
