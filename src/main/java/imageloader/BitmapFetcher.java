/*
 * Holds only the callback type that connects stream decoding to the rest of the bitmap load chain.
 */
package imageloader;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public final class BitmapFetcher {

    /** 接收解码后的Bitmap，失败时为null */
    public interface BitmapCallback {
        void onLoaded(@Nullable Bitmap bitmap);
    }
}
