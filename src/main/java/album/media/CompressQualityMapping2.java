/*
 * Table indexed by CompressQuality ordinal that gives STANDARD case 1 and HIGH case 2, leaving 0
 * for any other constant.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.CompressQuality;

public abstract class CompressQualityMapping2 {
    public static final int[] $SwitchMap$io$trtc$tuikit$albumpickercore$api$CompressQuality;

    static {
        int[] mapping = new int[CompressQuality.values().length];
        // Each store is guarded so a constant absent from the loaded enum leaves its slot at 0
        // instead of failing class initialization.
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
