package cache;

import java.io.File;

/**
 * Disk cache whose files live without any limitations.
 */
public class UnlimitedDiskCache extends g00.a_2 {

    /**
     * @param cacheDir Directory for file caching
     */
    public UnlimitedDiskCache(File cacheDir) {
        // This class adds no size, count or age limit of its own, and saving a file records
        // nothing.
        this(cacheDir, l00.a_2.d());
    }

    /**
     * @param cacheDir          Directory for file caching
     * @param fileNameGenerator Name generator for cached files
     */
    public UnlimitedDiskCache(File cacheDir, i00.a_2 fileNameGenerator) {
        super(cacheDir, fileNameGenerator);
    }

    /** Nothing to track when a file is saved. */
    @Override
    public void a(String key, File file) {
    }
}
