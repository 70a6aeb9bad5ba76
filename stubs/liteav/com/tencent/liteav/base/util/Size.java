// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.Size.
package com.tencent.liteav.base.util;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
