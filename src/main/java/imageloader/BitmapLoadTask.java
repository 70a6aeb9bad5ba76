package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import fetch.StreamFetchTask;

import hc0.r2_2;

import id0.l_2;

import jd0.l1_2;
import jd0.m0_2;

public final class BitmapLoadTask implements Runnable {
    public final l1_2.h_2 resultHolder;

    public final String url;

    public final l_2 callback;

    public BitmapLoadTask(l1_2.h_2 objectRef, String str, l_2 function1) {
        resultHolder = objectRef;
        url = str;
        callback = function1;
    }

    @Override
    public final void run() {
        l1_2.h_2 objectRef = resultHolder;
        // Only the disk is checked before fetching.
        resultHolder.element = ImageLoader.diskCache.loadBitmap(url);
        Bitmap bitmap = (Bitmap) objectRef.element;
        // A recycled bitmap counts as a miss, the same as null.
        if (bitmap == null || bitmap.isRecycled()) {
            String str = url;
            BitmapFetcher.BitmapCallback callback = new BitmapLoadCallback(this);
            // With a URL, decoding runs on a new thread and BitmapLoadCallback continues the flow.
            // Without one, the null result still reaches the user callback on the main thread.
            if (str != null && str.length() != 0) {
                StreamDecodeCallback decodeCallback = new StreamDecodeCallback(callback);
                new Thread(new StreamFetchTask(str, decodeCallback)).start();
                return;
            }
            callback.onLoaded(null);
            return;
        }
        // Delivery is posted before the memory-cache put, so the callback may run before the
        // bitmap is in memory.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                l_2 callFunction1 = callback;
                if (callFunction1 != null) {
                    r2_2 invoke = (r2_2) callFunction1.invoke(resultHolder.element);
                }
            }
        });
        MemoryCache memoryCache = ImageLoader.memoryCache;
        String str2 = url;
        l1_2.h_2 objectRef2 = resultHolder;
        Bitmap t = (Bitmap) objectRef2.element;
        if (t == null) {
            m0_2.L();
        }
        if (!t.isRecycled()) {
            memoryCache.cache.put(str2, t);
        }
    }
}
