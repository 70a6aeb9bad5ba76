/*
 * Saves a downloaded response into the image cache directory under the MD5 of the URL, the same
 * name ImageDiskCache looks up, and reports a string to the callback. The file path means success.
 * An empty string is reported for a failed request, a null stream, a missing or empty cache path,
 * a target that resolves outside the directory, or an exception while writing.
 */
package imageloader;

import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.utils.Md5Util;

import fetch.StreamCallback;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class FileDownloadCallback implements StreamCallback {

    public final Function1 callback;
    public final String url;

    public FileDownloadCallback(Function1 function1, String str) {
        callback = function1;
        url = str;
    }

    @Override
    public void onFailure() {
        Function1 function = callback;
        if (function != null) {
            Unit unit = (Unit) function.invoke("");
        }
    }

    @Override
    public void onResponse(@Nullable InputStream inputStream) {
        String str;
        InputStream inputStream2 = inputStream;
        // A null stream is treated the same as a failed request.
        if (inputStream2 == null) {
            Function1 function = callback;
            if (function != null) {
                Unit unit = (Unit) function.invoke("");
                return;
            }
            return;
        }
        str = ImageDiskCache.CACHE_DIR_PATH;
        // CACHE_DIR_PATH is null when no context was available as ImageDiskCache loaded. Such
        // cases fall through to the empty-string report at the end.
        if (str != null) {
            if (!(str.length() == 0)) {
                File file = new File(str);
                File file2 = new File(file, Md5Util.md5(url));
                try {
                    boolean exists = file.exists();
                    if (!exists) {
                        file.mkdirs();
                    }
                    String canonicalPath = file2.getCanonicalPath();
                    Intrinsics.checkNotNullExpressionValue(canonicalPath, "file.canonicalPath");
                    String canonicalPath2 = file.getCanonicalPath();
                    Intrinsics.checkNotNullExpressionValue(canonicalPath2, "cacheDir.canonicalPath");
                    // The copy goes ahead only when the target's canonical path starts with the
                    // directory's canonical path. Otherwise the failure string is reported.
                    if (StringsKt.startsWith(canonicalPath, canonicalPath2, false)) {
                        Throwable th = null;
                        // Both streams are closed even if copying throws. The output stream closes
                        // before the input stream, and the first exception is rethrown to the
                        // outer catch.
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            Throwable th2 = null;
                            try {
                                kotlin.io.ByteStreamsKt.copyTo(inputStream2, fileOutputStream, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
                            } catch (Throwable th3) {
                                th2 = th3;
                                throw th3;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th2);
                            }
                        } catch (Throwable th5) {
                            th = th5;
                            throw th5;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(inputStream2, th);
                        }
                        // Reached only after both streams have closed, so the file is fully
                        // written when the path is reported.
                        Function1 function2 = callback;
                        if (function2 != null) {
                            String path = file2.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "file.path");
                            Unit unit3 = (Unit) function2.invoke(path);
                            return;
                        }
                        return;
                    }
                    Function1 function3 = callback;
                    if (function3 != null) {
                        Unit unit4 = (Unit) function3.invoke("");
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    Function1 function4 = callback;
                    if (function4 != null) {
                        Unit unit5 = (Unit) function4.invoke("");
                        return;
                    }
                    return;
                }
            }
        }
        // Reached only when the cache path is null or empty.
        Function1 function5 = callback;
        if (function5 != null) {
            Unit unit6 = (Unit) function5.invoke("");
        }
    }
}
