/*
 * Assigns the given color space to the options' outColorSpace field, with no checks.
 */
package bitmap.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/**
 * Set the output color space
 */
public final class OutColorSpaceSetter {

    public static void setOutColorSpace(BitmapFactory.Options opts, ColorSpace outColorSpace) {
        opts.outColorSpace = outColorSpace;
    }
}
