/*
 * A single shared runnable that trims the disk cache. ImageLoader queues it on the worker thread
 * at startup.
 */
package imageloader;

public final class CacheTrimTask implements Runnable {

    public static final CacheTrimTask INSTANCE = new CacheTrimTask();

    @Override
    public final void run() {
        ImageLoader.diskCache.trimCache();
    }
}
