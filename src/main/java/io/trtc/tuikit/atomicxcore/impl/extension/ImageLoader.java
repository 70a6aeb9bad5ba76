/*
 * Loads an image URL into an ImageView through a shared cache and downloads it on a miss. load
 * tags the view with the URL and asks ImageCache for a drawable. LoadResultCallback then either
 * shows the cached image or shows the placeholder and starts a download, which
 * DownloadResultHandler, CacheLoadTask and DrawableReadyCallback store, reload and apply. Every
 * apply goes through applyDrawableIfTagMatches, so a view that was rebound or cleared with
 * clearUrlTag ignores late results.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import io.trtc.tuikit.atomicxcore.impl.common.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nImageLoader.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ImageLoader.kt\nio/trtc/tuikit/atomicxcore/impl/extension/ImageLoader\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,91:1\n1#2:92\n*E\n"})
public final class ImageLoader {
    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public final Log log = Log.Companion.getCallLog("ImageLoader");

    @NotNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Key under which the view's current URL string is kept as a view tag: load writes it,
    // clearUrlTag removes it, and applying a drawable reads it.
    public static final int urlTagKey = 900428998;
    @NotNull
    public static final Lazy<ImageLoader> sharedLazy = LazyKt.lazy(SharedLoaderFactory.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        public static void getShared$annotations() {
        }

        @NotNull
        public final ImageLoader getShared() {
            return (ImageLoader) ImageLoader.access$getSharedLazy$cp().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Log access$getLog$p(ImageLoader loader) {
        return loader.log;
    }

    // Nothing is set if the view has been garbage collected, or if its tag is missing, not a
    // String, or a different URL.
    public final void applyDrawableIfTagMatches(WeakReference<ImageView> viewRef, String urlString, Drawable drawable) {
        ImageView view = viewRef.get();
        if (view != null) {
            Object tag = view.getTag(urlTagKey);
            String currentTag = tag instanceof String ? (String) tag : null;
            // The view may have been reused for another URL in the meantime.
            if (Intrinsics.areEqual(currentTag, urlString)) {
                view.setImageDrawable(drawable);
            }
        }
    }

    public final void load(@NotNull final String urlString, @NotNull ImageView into, @Nullable Drawable placeholder, @Nullable final Function1<? super String, Unit> onDiskCached) {
        Intrinsics.checkNotNullParameter(urlString, "urlString");
        Intrinsics.checkNotNullParameter(into, "into");
        // The view is held weakly so pending cache or download callbacks do not keep it alive.
        final WeakReference viewRef = new WeakReference(into);
        // The tag is written before any early return, so even an empty URL supersedes earlier
        // pending loads for this view: their results stop matching and are dropped.
        into.setTag(urlTagKey, urlString);
        // An empty URL never reaches the cache or network; it shows the placeholder if given and
        // otherwise leaves the current image as is.
        if (urlString.length() == 0) {
            if (placeholder != null) {
                into.setImageDrawable(placeholder);
                return;
            }
            return;
        }
        ImageCache.Companion companion = ImageCache.Companion;
        Context context = into.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        final ImageCache cache = companion.shared(context);
        cache.loadDrawable(urlString, new LoadResultCallback(viewRef, urlString, cache, onDiskCached, placeholder));
    }

    @SourceDebugExtension({"SMAP\nImageLoader.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ImageLoader.kt\nio/trtc/tuikit/atomicxcore/impl/extension/ImageLoader$load$2\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,91:1\n1#2:92\n*E\n"})
    final class LoadResultCallback extends Lambda implements Function1 {
        final WeakReference<ImageView> $viewRef;
        final String $urlString;
        final ImageCache $cache;
        final Function1<String, Unit> $onDiskCached;
        final Drawable $placeholder;

        public LoadResultCallback(WeakReference<ImageView> viewRef, String urlString, ImageCache cache, Function1<? super String, Unit> onDiskCached, Drawable placeholder) {
            super(1);
            this.$viewRef = viewRef;
            this.$urlString = urlString;
            this.$cache = cache;
            this.$onDiskCached = (Function1<String, Unit>) onDiskCached;
            this.$placeholder = placeholder;
        }

        @Override
        public Object invoke(Object drawable) {
            onCachedDrawable((Drawable) drawable);
            return Unit.INSTANCE;
        }

        // On a cache hit the drawable is applied under the tag check and the disk path is reported
        // if the file exists. On a miss the placeholder is shown under the same check, and then
        // the download is requested.
        public final void onCachedDrawable(@Nullable Drawable drawable) {
            if (drawable != null) {
                ImageLoader.this.applyDrawableIfTagMatches(this.$viewRef, this.$urlString, drawable);
                String cachePath = this.$cache.getCachePath(this.$urlString);
                if (new File(cachePath).exists() && this.$onDiskCached != null) {
                    this.$onDiskCached.invoke(cachePath);
                    return;
                }
                return;
            }
            if (this.$placeholder != null) {
                ImageLoader.this.applyDrawableIfTagMatches(this.$viewRef, this.$urlString, this.$placeholder);
            }
            // Not cached yet: download with the downloader's default options.
            ImageDownloader.Companion.getShared().requestImage(this.$urlString, new DownloadResultHandler(this.$cache, this.$urlString, ImageLoader.this, this.$onDiskCached, this.$viewRef));
        }
    }

    // Default-argument entry: mask bit value 4 drops the placeholder and 8 drops the disk
    // callback, so mask 12 calls load(url, view, null, null).
    public static void load$default(ImageLoader imageLoader, String urlString, ImageView into, Drawable placeholder, Function1 onDiskCached, int mask, Object unused) {
        if ((mask & 4) != 0) {
            placeholder = null;
        }
        imageLoader.load(urlString, into, placeholder, (mask & 8) != 0 ? null : onDiskCached);
    }

    // Removing the tag makes every pending result for this view fail the tag check, so none of
    // them is applied.
    public final void clearUrlTag(@NotNull ImageView into) {
        Intrinsics.checkNotNullParameter(into, "into");
        into.setTag(urlTagKey, null);
    }

    public ImageLoader() {
    }

    public static final void access$applyDrawable(ImageLoader loader, WeakReference viewRef, String urlString, Drawable drawable) {
        loader.applyDrawableIfTagMatches(viewRef, urlString, drawable);
    }

    public static final Lazy access$getSharedLazy$cp() {
        return sharedLazy;
    }

    public ImageLoader(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public static final ImageLoader getShared() {
        return Companion.getShared();
    }
}
