package io.trtc.tuikit.albumpickercore.api;

/**
 * Media type for album picker selection.
 */
public enum ElneTiaMediaType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    PHOTO,
    LIVE_PHOTO,
    VIDEO,
    UNKNOWN
}
