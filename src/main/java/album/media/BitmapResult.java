/*
 * MediaResult variant that carries a decoded Bitmap in its public bitmap field.
 */
package album.media;

import android.graphics.Bitmap;

public final class BitmapResult extends MediaResult {
    public final Bitmap bitmap;

    public BitmapResult(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }
}
