package imageloader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import fetch.StreamFetchTask;

import hc0.r2_2;

import id0.l_2;

import jd0.l1_2;

public final class DrawableLoadTask implements Runnable {
    public final l1_2.h_2 resultHolder;

    public final String url;

    public final l_2 callback;

    public DrawableLoadTask(l1_2.h_2 objectRef, String str, l_2 function1) {
        resultHolder = objectRef;
        url = str;
        callback = function1;
    }

    @Override
    public final void run() {
        l1_2.h_2 objectRef = resultHolder;
        // Disk first; on a hit the callback gets the drawable on the main thread and no download
        // starts.
        resultHolder.element = ImageLoader.diskCache.loadDrawable(url);
        if (((Drawable) objectRef.element) != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    l_2 callFunction1 = callback;
                    if (callFunction1 != null) {
                        r2_2 invoke = (r2_2) callFunction1.invoke(resultHolder.element);
                    }
                }
            });
            return;
        }
        String str = url;
        DrawableLoadCallback cb = new DrawableLoadCallback(this);
        // With a null or empty URL nothing is fetched and the callback is never invoked.
        if (str != null && str.length() != 0) {
            FileDownloadCallback downloadCallback = new FileDownloadCallback(cb, str);
            // Each miss starts its own thread; the saved path comes back through
            // FileDownloadCallback and then DrawableLoadCallback.
            new Thread(new StreamFetchTask(str, downloadCallback)).start();
        }
    }
}
