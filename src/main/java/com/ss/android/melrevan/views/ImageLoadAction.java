/*
 * Loads the bitmap for url into a LoadingViewController's logo. It tries ImageLoader's memory
 * cache first and otherwise posts a BitmapLoadTask to ImageLoader's worker handler. Either path
 * ends in a BitmapCallback, which sets the image. A null or empty url does nothing, and the
 * callback never fires.
 */
package com.ss.android.melrevan.views;

import android.graphics.Bitmap;
import android.text.TextUtils;

import imageloader.BitmapLoadTask;
import imageloader.ImageLoader;
import imageloader.MemoryCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ImageLoadAction extends Lambda implements Function0 {
    public final LoadingViewController target;
    public final String url;

    public ImageLoadAction(LoadingViewController loadingViewController, String str) {
        super(0);
        this.target = loadingViewController;
        this.url = str;
    }

    @Override
    public final Object invoke() {
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        String key = this.url;
        Function1 callback = new BitmapCallback(this);
        if (key != null && key.length() != 0) {
            // The ref is handed to BitmapLoadTask along with the key and callback, so the task and
            // this method share one holder.
            Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
            MemoryCache memoryCache = ImageLoader.memoryCache;
            Bitmap bitmap;
            // only a cached bitmap that is not recycled is used
            if (!TextUtils.isEmpty(key)) {
                bitmap = (Bitmap) memoryCache.cache.get(key);
                // The cached entry is kept only when isRecycled is exactly false. A missing entry
                // compares null with FALSE and is dropped as well.
                if (!Intrinsics.areEqual(bitmap != null ? Boolean.valueOf(bitmap.isRecycled()) : null, Boolean.FALSE)) {
                    bitmap = null;
                }
            } else {
                bitmap = null;
            }
            bitmapRef.element = bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                // A cache hit calls back synchronously, on the thread that invoked this action.
                callback.invoke((Bitmap) bitmapRef.element);
            } else {
                try {
                    ImageLoader.workerHandler.post(new BitmapLoadTask(bitmapRef, key, callback));
                } catch (Throwable e) {
                    // If posting throws, the callback receives null, which BitmapCallback ignores,
                    // so the current logo stays in place.
                    callback.invoke(null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
