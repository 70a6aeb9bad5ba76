/*
 * Runs after downloaded bytes have been stored in the cache. It reloads the image from the cache,
 * hands any non-null drawable to the loader through DrawableReadyCallback, and reports the on-disk
 * path to the optional callback. DownloadResultHandler builds it and passes it to
 * ImageCache.storeImage as the step to run once storing is done.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CacheLoadTask extends Lambda implements Function0 {
    final ImageCache cache;
    final String urlString;
    final Function1<String, Unit> onDiskCached;
    final ImageLoader loader;
    final WeakReference<ImageView> viewRef;

    public CacheLoadTask(ImageCache cache, String urlString, Function1<? super String, Unit> onDiskCached, ImageLoader loader, WeakReference<ImageView> viewRef) {
        super(0);
        this.cache = cache;
        this.urlString = urlString;
        this.onDiskCached = (Function1<String, Unit>) onDiskCached;
        this.loader = loader;
        this.viewRef = viewRef;
    }

    @Override
    public Object invoke() {
        runTask();
        return Unit.INSTANCE;
    }

    // Runs once the downloaded bytes have been stored in the cache.
    public final void runTask() {
        this.cache.loadDrawable(this.urlString, new DrawableReadyCallback(this.loader, this.viewRef, this.urlString));
        String cachePath = this.cache.getCachePath(this.urlString);
        // The callback fires only when a file exists at the cache path and a callback was
        // supplied; otherwise the drawable load is the only effect.
        if (new File(cachePath).exists() && this.onDiskCached != null) {
            this.onDiskCached.invoke(cachePath);
        }
    }
}
