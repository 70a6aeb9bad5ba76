/*
 * Stores the given color space in inPreferredColorSpace, which BitmapFactory uses as the preferred
 * target when decoding.
 */
package bitmap.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/**
 * Set preferred color space
 */
public final class PreferredColorSpaceSetter {

    public static void setPreferredColorSpace(BitmapFactory.Options opts, ColorSpace inPreferredColorSpace) {
        opts.inPreferredColorSpace = inPreferredColorSpace;
    }
}
