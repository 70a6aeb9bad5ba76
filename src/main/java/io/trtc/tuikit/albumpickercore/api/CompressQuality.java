package io.trtc.tuikit.albumpickercore.api;

/**
 * Quality levels for image compression.
 */
public enum CompressQuality {
    /**
     * Only two levels; STANDARD is declared first, with ordinal 0.
     */
    STANDARD,
    HIGH
}
