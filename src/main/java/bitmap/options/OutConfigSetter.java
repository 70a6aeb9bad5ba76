/*
 * Stores the given pixel config in the options' outConfig field, without validation.
 */
package bitmap.options;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Set the output pixel format
 */
public final class OutConfigSetter {
    public static void setOutConfig(BitmapFactory.Options opts, Bitmap.Config outConfig) {
        opts.outConfig = outConfig;
    }
}
