/*
 * Puts a loaded Bitmap into the logoImage of the controller held by the given ImageLoadAction. A
 * null bitmap or a missing view leaves the current image unchanged.
 */
package com.ss.android.melrevan.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BitmapCallback extends Lambda implements Function1 {
    public final ImageLoadAction action;

    public BitmapCallback(ImageLoadAction imageLoadAction) {
        super(1);
        this.action = imageLoadAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Bitmap, so a value of any other type throws ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap != null) {
            ImageView imageView = this.action.target.logoImage;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return Unit.INSTANCE;
    }
}
