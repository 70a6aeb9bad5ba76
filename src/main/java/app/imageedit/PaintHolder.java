/*
 * Holds one anti-aliased, bitmap-filtering Paint that is created with the holder and never
 * replaced.
 */
package app.imageedit;

import android.graphics.Paint;

public final class PaintHolder {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
