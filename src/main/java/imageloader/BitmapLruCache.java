/*
 * An LRU map from URL to bitmap whose entry weight is the bitmap's byte count in whole kilobytes,
 * so the constructor's capacity is a budget in KB.
 */
package imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int i) {
        super(i);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        String str = (String) key;
        Bitmap bitmap = (Bitmap) value;
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bitmap, "value");
        // Integer division rounds down, so a 3000-byte bitmap weighs 2 and one under 1024 bytes
        // weighs 0.
        return bitmap.getByteCount() / 1024;
    }
}
