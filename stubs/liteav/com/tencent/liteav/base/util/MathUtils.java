// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.MathUtils.
package com.tencent.liteav.base.util;

public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
