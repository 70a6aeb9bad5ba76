/*
 * Receives the drawable the cache loads after a download and passes a non-null one to the loader.
 * The loader sets it only if the view still exists and is still tagged with this URL. A null
 * drawable is dropped, with no fallback to a placeholder.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class DrawableReadyCallback extends Lambda implements Function1 {
    final ImageLoader loader;
    final WeakReference<ImageView> viewRef;
    final String urlString;

    public DrawableReadyCallback(ImageLoader loader, WeakReference<ImageView> viewRef, String urlString) {
        super(1);
        this.loader = loader;
        this.viewRef = viewRef;
        this.urlString = urlString;
    }

    @Override
    public Object invoke(Object drawable) {
        onDrawableReady((Drawable) drawable);
        return Unit.INSTANCE;
    }

    public final void onDrawableReady(@Nullable Drawable drawable) {
        if (drawable != null) {
            ImageLoader.access$applyDrawable(this.loader, this.viewRef, this.urlString, drawable);
        }
    }
}
