/*
 * Loads a drawable for a URL when run, trying the disk cache first and sending a hit to the user
 * callback on the main thread. On a miss, a new thread downloads the URL through
 * FileDownloadCallback. DrawableLoadCallback then turns the reported path into a worker-thread
 * reload and delivery.
 */
package imageloader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import fetch.StreamFetchTask;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class DrawableLoadTask implements Runnable {
    public final Ref.ObjectRef resultHolder;

    public final String url;

    public final Function1 callback;

    public DrawableLoadTask(Ref.ObjectRef objectRef, String str, Function1 function1) {
        resultHolder = objectRef;
        url = str;
        callback = function1;
    }

    @Override
    public final void run() {
        Ref.ObjectRef objectRef = resultHolder;
        resultHolder.element = ImageLoader.diskCache.loadDrawable(url);
        // loadDrawable is null below API 28, so on those devices every call takes the download
        // path.
        if (((Drawable) objectRef.element) != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Function1 callFunction1 = callback;
                    if (callFunction1 != null) {
                        Unit invoke = (Unit) callFunction1.invoke(resultHolder.element);
                    }
                }
            });
            return;
        }
        String str = url;
        DrawableLoadCallback cb = new DrawableLoadCallback(this);
        // A null or empty URL after a cache miss starts no download, and the callback is not
        // invoked.
        if (str != null && str.length() != 0) {
            FileDownloadCallback downloadCallback = new FileDownloadCallback(cb, str);
            new Thread(new StreamFetchTask(str, downloadCallback)).start();
        }
    }
}
