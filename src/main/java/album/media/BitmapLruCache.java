/*
 * An LruCache of bitmaps keyed by strings, whose capacity is counted in kilobytes rather than in
 * entries.
 */
package album.media;

import android.graphics.Bitmap;
import android.util.LruCache;

import jd0.m0_2;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int i) {
        super(i);
    }

    @Override
    public final int sizeOf(Object obj, Object obj2) {
        String str = (String) obj;
        Bitmap bitmap = (Bitmap) obj2;
        m0_2.p(str, "key");
        m0_2.p(bitmap, "value");
        // Each entry costs its byte count in whole KiB, rounded down: a 40000-byte bitmap counts
        // as 39, and one under 1024 bytes counts as 0.
        return bitmap.getByteCount() / 1024;
    }
}
