/*
 * Sizes the bitmap LRU at one eighth of the maximum heap, counted in KB.
 */
package imageloader;

/** 内存缓存 */
public final class MemoryCache {

    public final BitmapLruCache cache;

    public MemoryCache() {
        cache = new BitmapLruCache(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8);
    }
}
