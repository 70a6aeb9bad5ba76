/*
 * Contract for turning an ImageReader's latest frame into bytes.
 */
package image.convert;

import android.media.ImageReader;

public interface ImageConverter {
    byte[] convert(ImageReader imageReader);
}
