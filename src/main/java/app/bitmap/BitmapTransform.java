/*
 * Single-method contract for turning one Bitmap into another; transform returns the resulting
 * bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapTransform {
    Bitmap transform(Bitmap bitmap);
}
