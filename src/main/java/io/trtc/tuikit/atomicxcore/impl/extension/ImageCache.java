/*
 * Caches encoded image bytes on disk under hashed file names and keeps decoded drawables in an
 * in-memory LRU. storeImage fills memory at once and queues the disk write, while loadDrawable
 * checks memory first and otherwise queues a disk read that decodes the data and refills memory.
 * Disk reads, writes and trims all run on one single-thread executor, so they run in the order
 * they were queued. GIF data is held as raw bytes and decoded on each load, while other images are
 * held as decoded bitmaps. One shared instance is built lazily through Companion.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import io.trtc.tuikit.atomicxcore.impl.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import gif.GifDrawable;

public final class ImageCache {
    /**
     * Measured in kilobytes because sizeOf returns KB, so the memory cache holds about 100 MB of
     * entries.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = 102400;
    public static final long MAX_DISK_CACHE_SIZE = 104857600L;   // 100 MB
    public static final String CACHE_FILE_EXTENSION = ".axcache";
    public static volatile ImageCache instance;
    public static final Companion Companion = new Companion();
    public final Context context;
    public final Log log;
    public final LruCache<String, CacheItem> memoryCache;
    public final File cacheDir;
    /**
     * One worker thread runs every disk operation in turn; as a daemon thread it does not keep the
     * process alive.
     */
    public final ExecutorService executor;
    public final Handler mainHandler;

    public ImageCache(Context context) {
        this.context = context;
        log = Log.Companion.getCallLog("ImageCache");
        memoryCache = new LruCache<String, CacheItem>(MAX_MEMORY_CACHE_SIZE) {
            @Override
            public int sizeOf(String key, CacheItem value) {
                return value.getSizeInKb();
            }
        };
        File directory = new File(context.getCacheDir(), "AtomicXCore/ImageCache");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        cacheDir = directory;
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AtomicXImageCache");
            thread.setDaemon(true);
            return thread;
        });
        mainHandler = new Handler(Looper.getMainLooper());
        context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onLowMemory() {
                memoryCache.evictAll();
            }

            @Override
            public void onTrimMemory(int level) {
                // Any level high enough to reach UI_HIDDEN is also above RUNNING_LOW, so a disk
                // trim here always comes with a full memory eviction.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    memoryCache.evictAll();
                }
                if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    trimDiskCacheIfNeeded();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        });
        // The trim is only queued on the executor, so the constructor does not wait on disk work.
        trimDiskCacheIfNeeded();
    }

    /**
     * A static memory hit calls completion on the caller's thread. Every other case posts it to
     * the main thread, including null for a miss or a failure. The key is hashed the same way as
     * in cacheFile, so the memory entry and the disk file for one key match.
     */
    public final void loadDrawable(String key, Function1<? super Drawable, Unit> completion) {
        String cacheKey = md5Hex(key);
        CacheItem item = memoryCache.get(cacheKey);
        if (item != null) {
            if (item.isAnimated() && item.getBytes() != null) {
                // Animated images are kept as raw bytes and decoded on each load
                executor.execute(() -> {
                    Drawable drawable = decodeDrawable(item.getBytes());
                    mainHandler.post(() -> completion.invoke(drawable));
                });
                return;
            }
            completion.invoke(item.getDrawable());
            return;
        }
        // The raw key is passed along because cacheFile hashes it again to find the file.
        executor.execute(() -> loadFromDisk(key, cacheKey, completion));
    }

    private void loadFromDisk(String key, String cacheKey, Function1<? super Drawable, Unit> completion) {
        File file = cacheFile(key);
        // A missing or empty file counts as a miss, and no decode is attempted.
        if (!file.exists() || file.length() == 0L) {
            mainHandler.post(() -> completion.invoke(null));
            return;
        }
        byte[] data;
        try (FileInputStream input = new FileInputStream(file);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            data = output.toByteArray();
        } catch (Throwable e) {
            log.error("disk read failed for " + file.getAbsolutePath() + ": " + e.getMessage());
            mainHandler.post(() -> completion.invoke(null));
            return;
        }
        // The header is checked instead of any file type. GIF bytes are cached raw, so each later
        // memory hit decodes a fresh drawable.
        if (isGifData(data)) {
            Drawable drawable = decodeDrawable(data);
            memoryCache.put(cacheKey, new CacheItem(null, data, true));
            mainHandler.post(() -> completion.invoke(drawable));
            return;
        }
        Bitmap bitmap = decodeBitmap(data);
        // Data that cannot be decoded yields null and leaves the memory cache unchanged, so the
        // next load reads the disk again.
        if (bitmap == null) {
            mainHandler.post(() -> completion.invoke(null));
            return;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        memoryCache.put(cacheKey, new CacheItem(drawable, null, false));
        mainHandler.post(() -> completion.invoke(drawable));
    }

    public final void storeImage(byte[] data, String key) {
        storeImage(data, key, null);
    }

    /**
     * Decoding for the memory cache happens on the caller's thread, and only the disk write is
     * deferred. Because the write shares the executor with disk reads, a load queued afterwards
     * sees the new file. The callback, if given, runs on the main thread after the write attempt,
     * even when the write failed. Non-GIF data that fails to decode is still written to disk.
     */
    public final void storeImage(byte[] data, String key, Function0<Unit> callback) {
        String cacheKey = md5Hex(key);
        if (isGifData(data)) {
            memoryCache.put(cacheKey, new CacheItem(null, data, true));
        } else {
            Bitmap bitmap = decodeBitmap(data);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                memoryCache.put(cacheKey, new CacheItem(drawable, null, false));
            }
        }
        executor.execute(() -> {
            storeInDisk(data, key);
            if (callback != null) {
                mainHandler.post(() -> callback.invoke());
            }
        });
    }

    public final void storeInDisk(byte[] data, String key) {
        File file = cacheFile(key);
        // FileOutputStream truncates an existing file, so storing under the same key replaces the
        // old contents.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
        } catch (Throwable e) {
            log.error("disk write failed for " + file.getAbsolutePath() + ": " + e.getMessage());
        }
    }

    public final void trimDiskCacheIfNeeded() {
        executor.execute(() -> {
            // listFiles returns null when the directory cannot be listed, and that ends the trim
            // without error.
            File[] files = cacheDir.listFiles(candidate -> isCacheFile(candidate));
            if (files == null) {
                return;
            }
            long totalSize = 0L;
            for (File file : files) {
                totalSize += file.length();
            }
            // Example: 120 MB of files exceeds the 100 MB limit, so files are deleted oldest first
            // by modification time until at most 50 MB remain. A file that fails to delete is not
            // subtracted, and the loop moves on to the next one.
            if (totalSize > MAX_DISK_CACHE_SIZE) {
                // Delete the oldest files first until half of the limit is reached
                Arrays.sort(files, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
                for (File file : files) {
                    if (file.getName().endsWith(CACHE_FILE_EXTENSION)) {
                        long length = file.length();
                        if (file.delete()) {
                            totalSize -= length;
                        }
                        if (totalSize <= MAX_DISK_CACHE_SIZE / 2) {
                            return;
                        }
                    }
                }
            }
        });
    }

    public static boolean isCacheFile(File file) {
        return file.isFile() && file.getName().endsWith(CACHE_FILE_EXTENSION);
    }

    /**
     * Produces 32 lowercase hex characters. Each byte is masked to 0–255 and padded to two digits,
     * so 0x0a becomes "0a" and -1 becomes "ff". Every Java platform must support MD5, so the catch
     * turns that checked exception into an unchecked one.
     */
    public final String md5Hex(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte value : hash) {
            int unsigned = value & 0xff;
            if (unsigned < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(unsigned));
        }
        return builder.toString();
    }

    public final String getCachePath(String key) {
        return cacheFile(key).getAbsolutePath();
    }

    public final File cacheFile(String key) {
        return new File(cacheDir, md5Hex(key) + CACHE_FILE_EXTENSION);
    }

    // Checks for a "GIF87a" or "GIF89a" header
    public final boolean isGifData(byte[] data) {
        // Shorter input cannot hold the six-byte signature.
        if (data.length < 6) {
            return false;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
            byte version = data[4];
            if ((version == '9' || version == '7') && data[5] == 'a') {
                return true;
            }
        }
        return false;
    }

    public final Bitmap decodeBitmap(byte[] data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Forces 32-bit ARGB output at four bytes per pixel, which is the byte count
            // getSizeInKb later measures.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            log.error("OOM decoding bitmap, size=" + data.length);
        } catch (Throwable e) {
            log.error("decode bitmap failed: " + e.getMessage());
        }
        return null;
    }

    public final Drawable decodeDrawable(byte[] data) {
        try {
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            // A null movie or a non-positive duration means nothing animated was decoded. The data
            // then falls back to a static bitmap, just as it does when decoding throws.
            if (movie == null || movie.duration() <= 0) {
                Bitmap bitmap = decodeBitmap(data);
                return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
            }
            return new GifDrawable(movie);
        } catch (Throwable e) {
            log.error("decode gif failed: " + e.getMessage());
            Bitmap bitmap = decodeBitmap(data);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        }
    }

    public static final ImageCache shared(Context context) {
        return Companion.shared(context);
    }

    /**
     * Holds a decoded drawable for a static image or the raw bytes for an animated one; the other
     * field is null.
     */
    public static final class CacheItem {
        public final Drawable drawable;
        public final byte[] bytes;
        public final boolean isAnimated;

        public CacheItem() {
            this(null, null, false);
        }

        public CacheItem(Drawable drawable, byte[] bytes, boolean isAnimated) {
            this.drawable = drawable;
            this.bytes = bytes;
            this.isAnimated = isAnimated;
        }

        /**
         * Example: a 500-byte GIF gives 0, which is raised to 1, and a 100x100 ARGB_8888 bitmap is
         * 40000 bytes, which gives 39. No entry counts as zero, so each one uses up LRU capacity.
         */
        public final int getSizeInKb() {
            if (bytes != null) {
                return Math.max(bytes.length / 1024, 1);
            }
            if (drawable instanceof BitmapDrawable) {
                return Math.max(((BitmapDrawable) drawable).getBitmap().getByteCount() / 1024, 1);
            }
            return 1;
        }

        public final byte[] getBytes() {
            return bytes;
        }

        public final Drawable getDrawable() {
            return drawable;
        }

        public final boolean isAnimated() {
            return isAnimated;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second read inside the lock stops two threads from each building one. Only the first
         * caller's context is used, and only its application context is kept.
         */
        public final ImageCache shared(Context context) {
            ImageCache cache = instance;
            if (cache == null) {
                synchronized (this) {
                    cache = instance;
                    if (cache == null) {
                        cache = new ImageCache(context.getApplicationContext());
                        instance = cache;
                    }
                }
            }
            return cache;
        }
    }
}
