package imageloader;

import java.io.File;
import java.util.Comparator;

import oc0.g_2;

/**
 * 按lastModifiedTime从小到大排序
 */
public final class LastModifiedComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T obj, T obj2) {
        // Elements must be File; any other type throws ClassCastException.
        return g_2.l(((File) obj).lastModified(), ((File) obj2).lastModified());
    }
}
