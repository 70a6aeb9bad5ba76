/*
 * Caps a file cache at maxSize units, as measured by the subclass's sizeOf, by evicting the file
 * with the oldest recorded access time until a new one fits. The timestamps map and the
 * currentSize counter are updated together by put, evictOldest and clear. get only refreshes
 * times. The constructor starts a background scan of the directory, and files already on disk are
 * counted only once that scan finishes.
 */
package app.cache;

import cacheconfig.CacheDefaults;
import filenames.NameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SizeLimitedFileCache extends BaseFileCache {
    /**
     * evictOldest returns this only when nothing is tracked. It differs from 0, which means an
     * entry was dropped but no size was freed.
     */
    public static final int NOTHING_EVICTED = -1;
    /**
     * Maps each tracked file to its last access time in milliseconds. The smallest value marks the
     * eviction victim.
     */
    public final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap());

    public final AtomicInteger currentSize;
    public final int maxSize;

    public SizeLimitedFileCache(File file, int maxSize) {
        this(file, CacheDefaults.nameGenerator(), maxSize);
    }

    public SizeLimitedFileCache(File file, NameGenerator diskNameGenerator, int maxSize) {
        super(file, diskNameGenerator);
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        // Runs on its own thread, so currentSize counts only files put since until the scan finishes.
        scanExistingFiles();
    }

    public abstract int sizeOf(File file);

    @Override
    public void put(String key, File file) {
        int value = sizeOf(file);
        int curCacheSize;
        int freedSize;
        // Evicts the least recently used files until the new one fits
        for (curCacheSize = this.currentSize.get(); curCacheSize + value > this.maxSize; curCacheSize = this.currentSize.addAndGet(-freedSize)) {
            // Each round subtracts what was freed. An entry whose file was missing or failed to
            // delete returns 0 but is still removed, so the loop ends once the file fits or the
            // map is empty. For example, with maxSize 100, currentSize 90 and a new size of 20,
            // evicting a 15-unit file leaves 75. Then 75 + 20 fits, and the total becomes 95.
            freedSize = evictOldest();
            if (freedSize == NOTHING_EVICTED) {
                break;
            }
        }
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        // Size is added only for a file not already tracked. Putting the same File again just
        // refreshes its time.
        if (this.timestamps.put(file, currentTime) == null) {
            this.currentSize.addAndGet(value);
        }
    }

    @Override
    public void clear() {
        this.timestamps.clear();
        this.currentSize.set(0);
        super.clear();
    }

    public final void scanExistingFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = directory.listFiles();
                if (files != null) {
                    int totalSize = 0;
                    for (File file : files) {
                        // Files put while the scan runs already have an entry, so they are not
                        // counted twice.
                        if (timestamps.put(file, file.lastModified()) == null) {
                            totalSize += sizeOf(file);
                        }
                    }
                    // This adds the scanned total of files not already tracked to the counter.
                    currentSize.addAndGet(totalSize);
                }
            }
        }).start();
    }

    public final int evictOldest() {
        if (this.timestamps.isEmpty()) {
            return NOTHING_EVICTED;
        }
        int size = 0;
        Long oldestUsage = null;
        File mostLong = null;
        Set<Map.Entry<File, Long>> entries = this.timestamps.entrySet();
        // Iterating a synchronized map's entry set requires holding the map's lock. The strict
        // comparison keeps the first-seen entry among equal times.
        synchronized (this.timestamps) {
            for (Map.Entry<File, Long> entry : entries) {
                if (mostLong == null) {
                    mostLong = entry.getKey();
                    oldestUsage = entry.getValue();
                } else {
                    Long lastValueUsage = entry.getValue();
                    if (lastValueUsage < oldestUsage) {
                        mostLong = entry.getKey();
                        oldestUsage = lastValueUsage;
                    }
                }
            }
        }
        if (mostLong != null) {
            if (mostLong.exists()) {
                int fileSize = sizeOf(mostLong);
                if (mostLong.delete()) {
                    size = fileSize;
                }
                timestamps.remove(mostLong);
            } else {
                timestamps.remove(mostLong);
            }
        }
        return size;
    }

    @Override
    public File get(String key) {
        File result = super.get(key);
        Long currentTime = System.currentTimeMillis();
        result.setLastModified(currentTime);
        // replace only updates an existing entry, so an untracked file returned by the base class
        // gets no entry here.
        this.timestamps.replace(result, currentTime);
        return result;
    }
}
