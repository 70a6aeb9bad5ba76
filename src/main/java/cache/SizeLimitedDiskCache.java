package cache;

import java.io.File;

/**
 * Size-limited disk cache.
 * <br />
 * <br />
 * <b>NOTE:</b> This cache uses files size to count total cache size.
 */
public class SizeLimitedDiskCache extends g00.c_2 {

    public static final int MIN_SIZE_MB = 2;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final int MIN_SIZE_BYTES = MIN_SIZE_MB * 1024 * 1024;

    /**
     * @param cacheDir  Directory for file caching
     * @param sizeLimit Cache maximum size (in bytes)
     */
    public SizeLimitedDiskCache(File cacheDir, int sizeLimit) {
        this(cacheDir, l00.a_2.d(), sizeLimit);
    }

    /**
     * @param cacheDir          Directory for file caching
     * @param fileNameGenerator Name generator for cached files
     * @param sizeLimit         Maximum cache size (in bytes). A warning is logged if it is less than
     *                          {@link #MIN_SIZE_MB} Mb.
     */
    public SizeLimitedDiskCache(File cacheDir, i00.a_2 fileNameGenerator, int sizeLimit) {
        super(cacheDir, fileNameGenerator, sizeLimit);
        // A smaller limit is still passed on and used as given.
        if (sizeLimit < MIN_SIZE_BYTES) {
            t00.c_2.i("You set too small disc cache size (less than %1$d Mb)", MIN_SIZE_MB);
        }
    }

    /** Size of a file is its length in bytes. */
    @Override
    public int e(File file) {
        // Lengths above Integer.MAX_VALUE (about 2 GB) do not fit in an int and wrap when cast.
        return (int) file.length();
    }

}
