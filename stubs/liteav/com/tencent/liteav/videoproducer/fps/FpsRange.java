// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.fps.FpsRange.
package com.tencent.liteav.videoproducer.fps;

public class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
