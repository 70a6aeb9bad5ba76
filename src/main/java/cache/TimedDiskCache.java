package cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache with timed expire: cached file stores while it isn't expired.
 * <br />
 * <br />
 * <b>NOTE:</b> This cache uses files modification date and time to calculate it's expired state.
 */
public class TimedDiskCache extends g00.a_2 {

    public final long maxAgeMillis;

    public final Map<File, Long> lastModifiedTimes;

    /**
     * @param folder Directory for file caching
     * @param age    Time in seconds while the file is actual
     */
    public TimedDiskCache(File folder, long age) {
        this(folder, l00.a_2.d(), age);
    }

    /**
     * @param folder            Directory for file caching
     * @param fileNameGenerator Name generator for cached files
     * @param age               Time in seconds while the file is actual
     */
    public TimedDiskCache(File folder, i00.a_2 fileNameGenerator, long age) {
        super(folder, fileNameGenerator);
        // Wrapped so each single put, get and remove is atomic; a get-then-put sequence in get()
        // is not.
        lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        // Seconds are turned into milliseconds, for example an age of 3600 becomes 3,600,000.
        maxAgeMillis = age * 1000;
    }

    /** Stamps the saved file with the current time and remembers it. */
    @Override
    public void a(String key, File file) {
        // The file and the map get the same timestamp, so the expiry check in get() agrees with
        // the date on disk.
        long age = System.currentTimeMillis();
        file.setLastModified(age);
        lastModifiedTimes.put(file, age);
    }

    @Override
    public File get(String key) {
        File file = super.get(key);

        if (file.exists()) {
            boolean cached = true;
            // The remembered time wins; an untracked file falls back to its modification date on
            // disk.
            Long cachedAge = lastModifiedTimes.get(file);
            if (cachedAge == null) {
                cached = false;
                cachedAge = file.lastModified();
            }

            // With an age of 60, a file stamped 61 s ago is deleted, but the same File object is
            // still returned.
            if (System.currentTimeMillis() - cachedAge > maxAgeMillis) {
                file.delete();
                lastModifiedTimes.remove(file);
            } else if (!cached) {
                lastModifiedTimes.put(file, cachedAge);
            }
        }
        return file;
    }

}
