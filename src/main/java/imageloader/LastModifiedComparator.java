/*
 * Used by trimCache so that its deletion loop, which starts at index 0, removes the least recently
 * touched files first. Elements must be Files, or the cast throws.
 */
package imageloader;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * 按lastModifiedTime从小到大排序
 */
public final class LastModifiedComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T obj, T obj2) {
        return ComparisonsKt.compareValues(((File) obj).lastModified(), ((File) obj2).lastModified());
    }
}
