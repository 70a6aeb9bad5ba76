/*
 * Maps each CompressQuality ordinal to a case number for switch statements: STANDARD gives 1, HIGH
 * gives 2, and any other constant gives 0.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.CompressQuality;

// Switch table mapping CompressQuality constants to case indices.
public abstract class CompressQualityMapping {
    public static final int[] $SwitchMap$io$trtc$tuikit$albumpickercore$api$CompressQuality;

    static {
        int[] mapping = new int[CompressQuality.values().length];
        // If the constant is absent at run time, NoSuchFieldError skips it and its entry stays 0.
        try {
            mapping[CompressQuality.STANDARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[CompressQuality.HIGH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$io$trtc$tuikit$albumpickercore$api$CompressQuality = mapping;
    }
}
