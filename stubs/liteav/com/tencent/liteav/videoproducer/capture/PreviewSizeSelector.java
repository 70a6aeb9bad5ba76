// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.PreviewSizeSelector: chooses preview sizes,
// exposure indexes and frame-rate ranges.
package com.tencent.liteav.videoproducer.capture;

import com.tencent.liteav.base.util.CameraRotation;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videoproducer.fps.FpsRange;

import java.util.List;

public final class PreviewSizeSelector {
    private PreviewSizeSelector() {
    }

    /**
     * The supported sensor size (landscape) nearest in area to the wanted capture size, which is
     * turned to the sensor's orientation first; the wanted size itself when none is known.
     */
    public static Size selectPreviewSize(List<Size> supported, CameraRotation rotation, int width, int height, int strategy) {
        boolean turned = rotation == CameraRotation.ROTATION_90 || rotation == CameraRotation.ROTATION_270;
        Size wanted = turned ? new Size(height, width) : new Size(width, height);
        if (supported == null || supported.isEmpty()) {
            return wanted;
        }
        Size best = supported.get(0);
        for (Size size : supported) {
            if (Math.abs((long) size.width * size.height - (long) wanted.width * wanted.height)
                    < Math.abs((long) best.width * best.height - (long) wanted.width * wanted.height)) {
                best = size;
            }
        }
        return best;
    }

    /** Whether the two sizes have the same width to height ratio, to 1/100 (rounded up if asked). */
    public static boolean isAspectRatioMatch(Size current, Size expected, boolean roundUp) {
        if (current == null || expected == null || current.height == 0 || expected.height == 0) {
            return false;
        }
        double a = (double) current.width / current.height * 100;
        double b = (double) expected.width / expected.height * 100;
        return roundUp ? Math.ceil(a) == Math.ceil(b) : Math.floor(a) == Math.floor(b);
    }

    /** A value in [-1, 1] as an index in [min, max]: -1 is min, 0 the middle, 1 max. */
    public static int toExposureIndex(float normalized, int min, int max) {
        float clamped = Math.max(-1f, Math.min(1f, normalized));
        return Math.round(min + (clamped + 1f) / 2f * (max - min));
    }

    /**
     * The range whose maximum is the wanted frame rate, the widest one when the rate may vary and
     * the narrowest otherwise; null when no range reaches it.
     */
    public static FpsRange selectFpsRange(FpsRange[] ranges, int fps, boolean dynamic) {
        FpsRange best = null;
        for (FpsRange range : ranges) {
            if (range.max != fps) {
                continue;
            }
            if (best == null || (dynamic ? range.min < best.min : range.min > best.min)) {
                best = range;
            }
        }
        return best;
    }
}
