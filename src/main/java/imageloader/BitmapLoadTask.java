/*
 * Loads a bitmap for a URL when run, trying the disk cache first. On a hit, the bitmap is posted
 * to the user callback on the main thread and put in the memory cache. On a miss, a new thread
 * fetches the URL, StreamDecodeCallback decodes the stream and BitmapLoadCallback carries the
 * result on through caching and delivery. A null or empty URL ends the load with a null result.
 */
package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import fetch.StreamFetchTask;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapLoadTask implements Runnable {
    /**
     * Shared with the main-thread runnable below, which reads element only when it runs, so the
     * holder must not be reassigned after that post.
     */
    public final Ref.ObjectRef resultHolder;

    public final String url;

    public final Function1 callback;

    public BitmapLoadTask(Ref.ObjectRef objectRef, String str, Function1 function1) {
        resultHolder = objectRef;
        url = str;
        callback = function1;
    }

    @Override
    public final void run() {
        Ref.ObjectRef objectRef = resultHolder;
        resultHolder.element = ImageLoader.diskCache.loadBitmap(url);
        Bitmap bitmap = (Bitmap) objectRef.element;
        if (bitmap == null || bitmap.isRecycled()) {
            String str = url;
            BitmapFetcher.BitmapCallback callback = new BitmapLoadCallback(this);
            // With no URL to fetch, onLoaded(null) is called directly, which posts null to the
            // user callback through NullDeliveryTask.
            if (str != null && str.length() != 0) {
                StreamDecodeCallback decodeCallback = new StreamDecodeCallback(callback);
                new Thread(new StreamFetchTask(str, decodeCallback)).start();
                return;
            }
            callback.onLoaded(null);
            return;
        }
        // Delivery is posted before the memory-cache insert below, so the caller may get the
        // bitmap before it is in the memory cache.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                Function1 callFunction1 = callback;
                if (callFunction1 != null) {
                    Unit invoke = (Unit) callFunction1.invoke(resultHolder.element);
                }
            }
        });
        MemoryCache memoryCache = ImageLoader.memoryCache;
        String str2 = url;
        Ref.ObjectRef objectRef2 = resultHolder;
        Bitmap t = (Bitmap) objectRef2.element;
        if (t == null) {
            Intrinsics.throwNpe();
        }
        // A recycled bitmap is still delivered but never stored in memory.
        if (!t.isRecycled()) {
            memoryCache.cache.put(str2, t);
        }
    }
}
