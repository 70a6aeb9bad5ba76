/*
 * Handles the result of a network download that ImageLoader started. A success stores the bytes in
 * the cache and chains a CacheLoadTask to load and show them. A failure is only logged through the
 * loader's log, so the view keeps whatever placeholder or image it already shows.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import android.widget.ImageView;

import io.trtc.tuikit.atomicxcore.impl.common.Log;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DownloadResultHandler extends Lambda implements Function1 {
    final ImageCache cache;
    final String urlString;
    final ImageLoader loader;
    final Function1<String, Unit> onDiskCached;
    final WeakReference<ImageView> viewRef;

    public DownloadResultHandler(ImageCache cache, String urlString, ImageLoader loader, Function1<? super String, Unit> onDiskCached, WeakReference<ImageView> viewRef) {
        super(1);
        this.cache = cache;
        this.urlString = urlString;
        this.loader = loader;
        this.onDiskCached = (Function1<String, Unit>) onDiskCached;
        this.viewRef = viewRef;
    }

    @Override
    public Object invoke(Object result) {
        onDownloadResult((ImageLoadResult) result);
        return Unit.INSTANCE;
    }

    public final void onDownloadResult(@NotNull ImageLoadResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A result that is neither Success nor Failure matches neither branch and is ignored.
        if (result instanceof ImageLoadResult.Success) {
            // The same cache, URL, weak view reference and disk callback are passed on. This lets
            // the final drawable still be checked against the view's current URL tag before it is
            // applied.
            this.cache.storeImage(((ImageLoadResult.Success) result).getData(), this.urlString, new CacheLoadTask(this.cache, this.urlString, this.onDiskCached, this.loader, this.viewRef));
        } else if (result instanceof ImageLoadResult.Failure) {
            Log log = ImageLoader.access$getLog$p(this.loader);
            log.error("load failed for " + this.urlString + ": " + ((ImageLoadResult.Failure) result).getError().getMessage());
        }
    }
}
