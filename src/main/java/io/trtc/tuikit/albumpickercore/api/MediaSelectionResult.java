package io.trtc.tuikit.albumpickercore.api;

/**
 * Enum representing the possible results when attempting to select media.
 */
public enum MediaSelectionResult {
    /** Media was successfully selected */
    SUCCESS,

    /** Video duration exceeds maximum allowed duration */
    VIDEO_DURATION_EXCEEDED,

    /** File size exceeds maximum allowed size */
    FILE_SIZE_EXCEEDED,

    /** Maximum selection count has been reached */
    MAX_SELECTION_COUNT_EXCEEDED
}
