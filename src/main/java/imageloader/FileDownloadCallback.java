package imageloader;

import bh0.m_2;

import com.ss.android.melrevan.utils.Md5Util;

import fetch.StreamCallback;

import hc0.r2_2;

import id0.l_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jd0.m0_2;

import xd0.k0_2;

public final class FileDownloadCallback implements StreamCallback {

    public final l_2 callback;
    public final String url;

    public FileDownloadCallback(l_2 function1, String str) {
        callback = function1;
        url = str;
    }

    @Override
    public void onFailure() {
        l_2 function = callback;
        if (function != null) {
            // Failure is signalled by an empty path, which DrawableLoadCallback treats as no
            // result.
            r2_2 unit = (r2_2) function.invoke("");
        }
    }

    @Override
    public void onResponse(@m_2 InputStream inputStream) {
        String str;
        InputStream inputStream2 = inputStream;
        // A null stream is reported as failure with an empty path.
        if (inputStream2 == null) {
            l_2 function = callback;
            if (function != null) {
                r2_2 unit = (r2_2) function.invoke("");
                return;
            }
            return;
        }
        // Uses the path fixed when ImageDiskCache was loaded. If it is null or empty, the stream
        // is not read and failure is reported.
        str = ImageDiskCache.CACHE_DIR_PATH;
        if (str != null) {
            if (!(str.length() == 0)) {
                File file = new File(str);
                // Same md5 naming as ImageDiskCache, so loadDrawable(url) finds this file
                // afterwards.
                File file2 = new File(file, Md5Util.md5(url));
                try {
                    boolean exists = file.exists();
                    if (!exists) {
                        // Recreates the directory if it is gone. If mkdirs fails, opening the
                        // output stream throws and the catch below reports failure.
                        file.mkdirs();
                    }
                    String canonicalPath = file2.getCanonicalPath();
                    m0_2.h(canonicalPath, "file.canonicalPath");
                    String canonicalPath2 = file.getCanonicalPath();
                    m0_2.h(canonicalPath2, "cacheDir.canonicalPath");
                    // The file is written only when the canonical-path check passes; otherwise
                    // failure is reported without touching the disk.
                    if (k0_2.J2(canonicalPath, canonicalPath2, false, 2, null)) {
                        Throwable th = null;
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            Throwable th2 = null;
                            try {
                                cd0.a_2.l(inputStream2, fileOutputStream, 0, 2, null);
                            } catch (Throwable th3) {
                                th2 = th3;
                                throw th3;
                            } finally {
                                cd0.b_2.a(fileOutputStream, th2);
                            }
                        } catch (Throwable th5) {
                            th = th5;
                            throw th5;
                        } finally {
                            // The input stream is closed whether or not the copy succeeds; an
                            // exception still goes on to the outer catch.
                            cd0.b_2.a(inputStream2, th);
                        }
                        // The path is handed over only after both streams are closed, so the file
                        // is complete when it is read.
                        l_2 function2 = callback;
                        if (function2 != null) {
                            String path = file2.getPath();
                            m0_2.h(path, "file.path");
                            r2_2 unit3 = (r2_2) function2.invoke(path);
                            return;
                        }
                        return;
                    }
                    l_2 function3 = callback;
                    if (function3 != null) {
                        r2_2 unit4 = (r2_2) function3.invoke("");
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    // Only Exceptions are caught here; an Error propagates and the callback is not
                    // called.
                    l_2 function4 = callback;
                    if (function4 != null) {
                        r2_2 unit5 = (r2_2) function4.invoke("");
                        return;
                    }
                    return;
                }
            }
        }
        l_2 function5 = callback;
        if (function5 != null) {
            r2_2 unit6 = (r2_2) function5.invoke("");
        }
    }
}
