/*
 * Stores images in a fixed subdirectory of the application cache directory, naming each file by
 * the MD5 of its key. Bitmaps are written as PNG and read back with BitmapFactory. Drawables are
 * decoded with ImageDecoder, on API 28 and later only. Each successful read refreshes the file's
 * modification time, and trimCache keeps the five most recently modified files, so modification
 * time acts as the recency order. If no context existed when the class loaded, cacheDir is null
 * and every method returns at once, the load methods returning null.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.base.ActivityRef;
import com.ss.android.melrevan.utils.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

/**
 * 磁盘缓存，使用context.getCacheDir()目录进行存储
 */
public final class ImageDiskCache {

    public static final Companion companion = new Companion();

    @Nullable
    public static final String CACHE_DIR_PATH;

    static {
        // Evaluated once per process. If the reference is unset or its context has been cleared at
        // that moment, CACHE_DIR_PATH stays null and disk caching is off for good.
        Reference activityRef = ActivityRef.contextRef;
        String str = null;
        Context context;
        Context context2 = null;
        if (!(activityRef == null || (context = (Context) activityRef.get()) == null)) {
            context2 = context.getApplicationContext();
        }
        if (context2 != null) {
            File cacheDir = context2.getCacheDir();
            if (cacheDir != null) {
                str = new File(cacheDir, "MelreVanImageLoader").getAbsolutePath();
            }
        }
        CACHE_DIR_PATH = str;
    }

    public final File cacheDir;

    public ImageDiskCache() {
        String str = CACHE_DIR_PATH;
        File file = null;
        if (str != null) {
            file = new File(str);
        }
        this.cacheDir = file;
        File file2 = this.cacheDir;
        // The result of mkdirs is ignored. If creation fails, reads find no file and writes fail
        // inside their catch blocks.
        if (file2 != null && !file2.exists()) {
            file2.mkdirs();
        }
    }

    /**
     * 通过key读取Bitmap。如果读取失败则删除错误缓存并返回null
     *
     * @param key url
     */
    @Nullable
    public Bitmap loadBitmap(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        File file = cacheDir;
        if (file == null) {
            return null;
        }
        File file2 = new File(file, Md5Util.md5(key));
        try {
            String canonicalPath = file2.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath, "file.canonicalPath");
            String canonicalPath2 = file.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath2, "dir.canonicalPath");
            // The file is read only if its canonical path lies under the directory's canonical
            // path.
            if (!StringsKt.startsWith(canonicalPath, canonicalPath2, false)) {
                return null;
            }
            // A missing file returns null without touching the disk.
            if (file2.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file2);
                Throwable th = null;
                try {
                    Bitmap decodeStream = BitmapFactory.decodeStream(fileInputStream);
                    // Undecodable data makes decodeStream return null, which is returned without
                    // deleting the file. Only thrown errors reach the delete below.
                    if (decodeStream == null || decodeStream.isRecycled()) {
                        return null;
                    }
                    // Touching the file marks it as recently used, so trimCache keeps it longer.
                    file2.setLastModified(System.currentTimeMillis());
                    return decodeStream;
                } catch (Throwable th2) {
                    th = th2;
                    throw th2;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(fileInputStream, th);
                }
            }
            return null;
        } catch (Throwable th3) {
            // Any throwable from path resolution, opening or decoding removes the entry, so the
            // next load fetches it again.
            file2.delete();
            return null;
        }
    }

    /** 只保留最近修改的5个缓存文件 */
    public final void trimCache() {
        File file = cacheDir;
        if (file == null) {
            return;
        }
        int i = 0;
        try {
            // For example, with 8 files sorted oldest first, size is 8 - 5 = 3, so indices 0 to 2
            // are deleted and the 5 newest remain. With 5 or fewer files, nothing is removed.
            // Failures are swallowed.
            if (file.isDirectory() && file.exists()) {
                File[] listFiles = file.listFiles();
                List asList = listFiles != null ? ArraysKt.toMutableList(listFiles) : null;
                if (asList != null && asList.size() > 5) {
                    if (asList.size() > 1) {
                        CollectionsKt.sortWith(asList, new LastModifiedComparator());
                    }
                    int size = asList.size() - 5;
                    while (i < size) {
                        ((File) asList.get(i)).delete();
                        i++;
                    }
                }
            }
        } catch (Exception unused) {
        }
    }


    public void saveBitmap(@NotNull String key, @NotNull Bitmap value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        if (value.isRecycled()) {
            return;
        }
        File file = cacheDir;
        if (file == null) {
            return;
        }
        // Trimming happens before the write. With 5 files already present, nothing is removed and
        // this write makes 6 until the next trim.
        trimCache();
        try {
            File file2 = new File(file, Md5Util.md5(key));
            String canonicalPath = file2.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath, "file.canonicalPath");
            String canonicalPath2 = file.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath2, "dir.canonicalPath");
            if (!StringsKt.startsWith(canonicalPath, canonicalPath2, false)) {
                return;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            Throwable th3 = null;
            try {
                try {
                    // PNG is lossless, so the quality value of 100 has no effect. Any failure to
                    // open, compress or close is swallowed.
                    value.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } catch (Throwable th4) {
                    th3 = th4;
                    throw th4;
                }
            } finally {
                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th3);
            }
        } catch (Throwable th6) {
            // 写入失败时忽略
        }

    }

    @Nullable
    public Drawable loadDrawable(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        File file = cacheDir;
        // ImageDecoder exists only from API 28, so older devices always get null.
        if (file != null && Build.VERSION.SDK_INT >= 28) {
            trimCache();
            File file2 = new File(file, Md5Util.md5(key));
            try {
                if (file2.exists()) {
                    ImageDecoder.Source createSource = ImageDecoder.createSource(file2);
                    Intrinsics.checkNotNullExpressionValue(createSource, "ImageDecoder.createSource(file)");
                    // The file is touched before decoding. A file that then fails to decode is
                    // still deleted by the catch below.
                    file2.setLastModified(System.currentTimeMillis());
                    return ImageDecoder.decodeDrawable(createSource);
                }
            } catch (Throwable th) {
                file2.delete();
            }
            return null;
        }
        return null;
    }

    public static final class Companion {
    }

}
