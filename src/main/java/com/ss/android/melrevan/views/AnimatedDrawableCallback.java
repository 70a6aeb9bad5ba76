/*
 * Receives a loaded Drawable for a LoadingViewController. An AnimatedImageDrawable is shown in the
 * controller's logoImage and started. Anything else, including null, runs the fallback function
 * instead.
 */
package com.ss.android.melrevan.views;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AnimatedDrawableCallback extends Lambda implements Function1 {
    public final LoadingViewController target;
    public final Function0 fallback;

    public AnimatedDrawableCallback(LoadingViewController loadingViewController, Function0 fallbackAction) {
        super(1);
        this.target = loadingViewController;
        this.fallback = fallbackAction;
    }

    @Override
    public final Object invoke(Object obj) {
        Drawable drawable = (Drawable) obj;
        // The instanceof test already rejects null, so the fallback covers both a failed load and
        // a static image.
        if (drawable != null && (drawable instanceof AnimatedImageDrawable)) {
            ImageView imageView = this.target.logoImage;
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
            ((AnimatedImageDrawable) drawable).start();
            return Unit.INSTANCE;
        }
        this.fallback.invoke();
        return Unit.INSTANCE;
    }
}
