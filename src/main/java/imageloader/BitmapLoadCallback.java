/*
 * Continues a bitmap load once decoding has finished. A null or recycled bitmap makes the main
 * thread pass null to the user callback through NullDeliveryTask. A usable bitmap goes to the
 * worker thread for caching and then delivery.
 */
package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.Nullable;

public final class BitmapLoadCallback implements BitmapFetcher.BitmapCallback {
    public final BitmapLoadTask task;

    public BitmapLoadCallback(BitmapLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public void onLoaded(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            new Handler(Looper.getMainLooper()).post(new NullDeliveryTask(this));
            return;
        }
        Handler handler = ImageLoader.workerHandler;
        handler.post(new BitmapCacheTask(this, bitmap));
    }
}
