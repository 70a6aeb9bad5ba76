package cache;

import java.io.File;

/**
 * Limited by files count cache: every cached file counts as one unit towards the limit.
 */
public class FileCountDiskCache extends g00.c_2 {

    public FileCountDiskCache(File cacheDir, int limit) {
        // The limit is a count of files, not bytes, because e() reports one unit for every file.
        this(cacheDir, l00.a_2.d(), limit);
    }

    public FileCountDiskCache(File cacheDir, i00.a_2 fileNameGenerator, int limit) {
        super(cacheDir, fileNameGenerator, limit);
    }

    /** Each file counts as one towards the limit. */
    @Override
    public int e(File file) {
        return 1;
    }
}
