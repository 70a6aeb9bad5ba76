/*
 * Turns a fetched response stream into a bitmap for a BitmapCallback. It reads the whole body into
 * memory, decodes it with BitmapFactory and reports the result once. A failed request, a null
 * stream, an empty body, undecodable data or a read exception all report null.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jetbrains.annotations.Nullable;

import fetch.StreamCallback;

import java.io.InputStream;

public final class StreamDecodeCallback implements StreamCallback {
    public final BitmapFetcher.BitmapCallback callback;

    public StreamDecodeCallback(BitmapFetcher.BitmapCallback bitmapCallback) {
        callback = bitmapCallback;
    }

    @Override
    public void onFailure() {
        BitmapFetcher.BitmapCallback bitmapCallback = callback;
        if (bitmapCallback != null) {
            bitmapCallback.onLoaded(null);
        }
    }

    @Override
    public void onResponse(@Nullable InputStream inputStream) {
        Bitmap bitmap = null;
        if (inputStream == null) {
            BitmapFetcher.BitmapCallback bitmapCallback = callback;
            if (bitmapCallback != null) {
                bitmapCallback.onLoaded(null);
                return;
            } else {
                return;
            }
        }
        try {
            Throwable th = null;
            try {
                // The entire body is buffered in memory before decoding.
                byte[] readBytes = kotlin.io.ByteStreamsKt.readBytes(inputStream);
                // An empty body skips decoding and leaves bitmap null. decodeByteArray also
                // returns null for data it cannot recognise.
                if ((readBytes.length == 0) == false) {
                    bitmap = BitmapFactory.decodeByteArray(readBytes, 0, readBytes.length);
                }
            } catch (Throwable th2) {
                th = th2;
                throw th2;
            } finally {
                // The stream is closed whether reading succeeds or throws.
                kotlin.io.CloseableKt.closeFinally(inputStream, th);
            }
        } catch (Exception e) {
            // 读取或解码失败时仍回调当前结果
        } catch (Throwable th3) {
            // Reached only for Errors that are not Exceptions. The callback is notified with
            // whatever bitmap exists before the error is rethrown, so the load chain still hears
            // back.
            BitmapFetcher.BitmapCallback bitmapCallback = callback;
            if (bitmapCallback != null) {
                bitmapCallback.onLoaded(bitmap);
            }
            throw th3;
        }
        // On the normal and Exception paths, this is the single report. After an Exception, bitmap
        // is null here.
        BitmapFetcher.BitmapCallback bitmapCallback2 = callback;
        if (bitmapCallback2 != null) {
            bitmapCallback2.onLoaded(bitmap);
        }
    }
}
