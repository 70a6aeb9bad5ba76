/*
 * Posted to the worker thread once a fetched bitmap has decoded. It writes the bitmap to the disk
 * cache and, unless the bitmap is recycled, to the memory cache under the same URL. It then posts
 * BitmapDeliveryTask to the main thread so the user callback receives the bitmap.
 */
package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public final class BitmapCacheTask implements Runnable {
    public final BitmapLoadCallback loadCallback;
    public final Bitmap bitmap;

    public BitmapCacheTask(BitmapLoadCallback callback, Bitmap bitmap2) {
        loadCallback = callback;
        bitmap = bitmap2;
    }

    @Override
    public final void run() {
        ImageLoader.diskCache.saveBitmap(loadCallback.task.url, bitmap);
        MemoryCache memoryCache = ImageLoader.memoryCache;
        if (!bitmap.isRecycled()) {
            memoryCache.cache.put(loadCallback.task.url, bitmap);
        }
        new Handler(Looper.getMainLooper()).post(new BitmapDeliveryTask(this));
    }
}
