/*
 * Static helpers that turn content Uris into bitmaps or cache files: first video frames,
 * EXIF-rotated images, down-scaling by the short side, raw copies, and JPEG saves into the
 * album_picker_cache folder under the app cache directory. Most failures are logged under the
 * ElneTia-MediaHelper tag and turned into a null result; loadOrientedBitmap is the exception,
 * since its decode step can throw. Scaling and rotation recycle the input bitmap whenever they
 * produce a new one, so callers must keep only the returned bitmap. Saved file names join a
 * timestamp, the media name without its extension and a random UUID, so repeated saves of one name
 * don't collide.
 */
package album.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import androidx.exifinterface.media.ExifInterface;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

public abstract class MediaHelper {
    /**
     * Pattern gives an 8-digit date, an underscore and a 6-digit 24-hour time; Locale.US keeps the
     * digits ASCII in file names.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    /**
     * 从视频 Uri 提取首帧缩略图并按需要缩放。失败返回 null。
     */
    public static Bitmap loadVideoThumbnail(Context context, Uri uri, int maxThumbnailSize) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try {
                retriever.setDataSource(context, uri);
                // Takes the frame at time 0 microseconds; when no frame can be extracted the
                // method returns null.
                Bitmap frame = retriever.getFrameAtTime(0L, 2);
                if (frame == null) {
                    return null;
                }
                // The extracted frame is recycled inside scaleDownBitmap if scaling creates a new
                // bitmap.
                return scaleDownBitmap(frame, maxThumbnailSize);
            } catch (Throwable throwable) {
                Log.e("ElneTia-MediaHelper",
                        "loadVideoThumbnail failed: " + throwable.getMessage());
                return null;
            }
        } finally {
            // release runs on every path, and its own failure is swallowed so it cannot replace
            // the value being returned.
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 加载位图并按 EXIF 方向旋转。
     */
    public static Bitmap loadOrientedBitmap(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // openInputStream can throw FileNotFoundException, which propagates to the caller; a null
        // stream skips decoding and leads to a null return.
        InputStream stream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = null;
        if (stream != null) {
            Throwable error = null;
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Throwable throwable) {
                error = throwable;
                throw throwable;
            } finally {
                // The stream is closed whether or not decoding threw, and a decode error is then
                // rethrown.
                CloseableKt.closeFinally(stream, error);
            }

        }
        if (bitmap == null) {
            return null;
        }
        // The Uri is opened a second time for EXIF because the first stream was consumed and
        // closed by decoding.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int orientation;
        try {
            InputStream exifStream = context.getContentResolver().openInputStream(uri);
            if (exifStream == null) {
                // Orientation 1, the EXIF value for no transform, is the default whenever the
                // stream or tag is missing.
                orientation = 1;
            } else {
                Throwable error = null;
                try {
                    orientation = new ExifInterface(exifStream)
                            .getAttributeInt("Orientation", 1);
                } catch (Throwable throwable) {
                    error = throwable;
                    throw error;
                } finally {
                    CloseableKt.closeFinally(exifStream, error);
                }

            }
        } catch (Throwable throwable) {
            // Any failure reading EXIF is logged and falls back to no rotation instead of failing
            // the whole load.
            Log.e("ElneTia-MediaHelper", "readExifOrientation failed: " + throwable.getMessage());
            orientation = 1;
        }
        Matrix matrix = null;
        // Maps EXIF orientations 2 to 8 to the transform that undoes them: 2 and 4 mirror, 3 turns
        // 180 degrees, 6 and 8 turn 90 and 270, and 5 and 7 turn and then mirror horizontally; any
        // other value leaves matrix null and the bitmap untouched.
        switch (orientation) {
            case 2:
                matrix = new Matrix();
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix = new Matrix();
                matrix.postRotate(180.0f);
                break;
            case 4:
                matrix = new Matrix();
                matrix.postScale(1.0f, -1.0f);
                break;
            case 5:
                matrix = new Matrix();
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix = new Matrix();
                matrix.postRotate(90.0f);
                break;
            case 7:
                matrix = new Matrix();
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix = new Matrix();
                matrix.postRotate(270.0f);
                break;
        }
        if (matrix == null) {
            return bitmap;
        }
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
            // The source is recycled only when a distinct bitmap came back, so the returned bitmap
            // is never the recycled one.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Throwable throwable) {
            // If the transformed bitmap cannot be created, the unrotated bitmap is returned
            // instead.
            Log.e("ElneTia-MediaHelper", "applyExifOrientation failed: " + throwable.getMessage());
            return bitmap;
        }
    }

    /**
     * 如果短边大于 maxSize，则按比例缩小，返回新 Bitmap；否则返回原 Bitmap。
     */
    public static Bitmap scaleDownBitmap(Bitmap bitmap, int maxSize) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // A maxSize of zero or less turns scaling off.
        if (maxSize <= 0) {
            return bitmap;
        }
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (shortSide <= maxSize) {
            return bitmap;
        }
        // One factor from the short side keeps the aspect ratio: a 4000x2000 bitmap with maxSize
        // 500 gives 0.25 and 1000x500.
        float percent = ((float) maxSize) / shortSide;
        // Each side is truncated and held at 1 or more, so a very thin bitmap never gets a zero
        // dimension.
        int targetWidth = RangesKt.coerceAtLeast((int) (bitmap.getWidth() * percent), 1);
        int targetHeight = RangesKt.coerceAtLeast((int) (bitmap.getHeight() * percent), 1);
        Bitmap compressed = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        // The input is recycled when a new bitmap is returned, so only the result may be used
        // afterwards.
        if (compressed != bitmap) {
            bitmap.recycle();
        }
        return compressed;
    }

    /**
     * 将临时媒体 Uri 拷贝到应用缓存目录并返回拷贝到的 File，失败返回 null。
     */
    public static File copyToCache(Uri sourceUri, String mediaName, Context context) {
        Intrinsics.checkNotNullParameter(mediaName, "mediaName");
        Intrinsics.checkNotNullParameter(context, "context");
        // A null source Uri returns null before any folder is created.
        if (sourceUri == null) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            File dir = new File(context.getCacheDir(), "album_picker_cache");
            // Creates the cache folder on demand; if it still doesn't exist, opening the output
            // stream fails and the outer catch returns null.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String timestamp = timestampFormat.format(new Date());
            // Drops only the last extension: "clip.final.mp4" becomes "clip.final", a name without
            // a dot stays whole, and ".mp4" becomes empty and is replaced by "media".
            String name = StringsKt.substringBeforeLast(mediaName, ".", mediaName);
            if (name.length() == 0) {
                name = "media";
            }
            // The extension comes from the Uri's MIME type, not from mediaName, and may be empty.
            String ext = getFileExtension(sourceUri, context);
            File cacheFile = new File(dir, timestamp + "_" + name + "_" + UUID.randomUUID() + ext);

            InputStream input = context.getContentResolver().openInputStream(sourceUri);
            // A null input stream returns null before the output file is opened, so no file is
            // created.
            if (input == null) {
                return null;
            }

            Throwable error1 = null;
            try {
                FileOutputStream output;
                try {
                    output = new FileOutputStream(cacheFile);
                } catch (Throwable throwable) {
                    error1 = throwable;
                    throw error1;
                }

                Throwable error2 = null;
                try {
                    // Copies in 8192-byte chunks; the nested finally blocks close the output
                    // before the input.
                    ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable throwable) {
                    error2 = throwable;
                    throw error2;
                } finally {
                    CloseableKt.closeFinally(output, error2);
                }
            } catch (Throwable throwable) {
                error1 = throwable;
                throw error1;
            } finally {
                CloseableKt.closeFinally(input, error1);
            }
            return cacheFile;
        } catch (Throwable throwable) {
            // Any failure while opening, copying or closing is logged and reported as null.
            Log.e("ElneTia-MediaHelper", "copyToCache failed: " + throwable.getMessage());
            return null;
        }
    }

    /**
     * 将 Bitmap 保存为 JPEG 到应用缓存目录，失败返回 null。
     */
    public static String saveBitmapToFile(Bitmap bitmap, String mediaName, Context context, int quality, String suffix) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(mediaName, "mediaName");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        try {
            // Names follow the same timestamp_name_UUID pattern as copyToCache, but the extension
            // is the caller's suffix rather than one taken from the content.
            String timestamp = timestampFormat.format(new Date());
            String name = StringsKt.substringBeforeLast(mediaName, ".", mediaName);
            if (name.length() == 0) {
                name = "media";
            }
            Intrinsics.checkNotNullParameter(context, "context");
            File dir = new File(context.getCacheDir(), "album_picker_cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File saveFile = new File(dir, timestamp + "_" + name + "_" + UUID.randomUUID() + suffix);
            // Opening the file sits inside the outer try, so a missing folder or write failure
            // gives null instead of an exception.
            FileOutputStream outputStream = new FileOutputStream(saveFile);
            Throwable error = null;
            try {
                // Encodes as JPEG at the caller's quality whatever the suffix says.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            } catch (Throwable throwable) {
                error = throwable;
                throw error;
            } finally {
                CloseableKt.closeFinally(outputStream, error);
            }
            // Returns the absolute path as a String, whereas copyToCache returns the File.
            return saveFile.getAbsolutePath();
        } catch (Throwable throwable) {
            Log.e("ElneTia-MediaHelper",
                    "saveBitmapToFile failed: " + throwable.getMessage());
            return null;
        }
    }

    public static String getFileExtension(Uri uri, Context context) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(context, "context");
        // getType can return null for an unknown Uri, which gives an empty extension.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            return "";
        } else if (StringsKt.startsWith(mimeType, "image/", false)) {
            // image/jpeg becomes ".jpg", image/png becomes ".png" and video/mp4 becomes ".mp4";
            // any other MIME family yields an empty string.
            return "." + StringsKt.replace(StringsKt.substringAfter(mimeType, "image/", mimeType), "jpeg", "jpg", false);
        } else return StringsKt.startsWith(mimeType, "video/", false) ? "." + StringsKt.substringAfter(mimeType, "video/", mimeType) : "";
    }
}
