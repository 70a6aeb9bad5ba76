/*
 * Holds process-wide loader state, created once when the class first loads. It starts a worker
 * HandlerThread with its Handler, creates the fetcher and both caches, then queues an initial disk
 * trim on the worker. The disk cache's directory is fixed when ImageDiskCache first loads, so that
 * must happen after ActivityRef.contextRef is set.
 */
package imageloader;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 图片加载器，采用 HandlerThread 作为异步线程。
 * 加载流程：diskCache -> Fetcher
 */
public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public static BitmapFetcher fetcher;
    public static MemoryCache memoryCache;
    public static ImageDiskCache diskCache;

    static {
        workerThread = new HandlerThread("MelreVan ImageLoader Thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        fetcher = new BitmapFetcher();
        memoryCache = new MemoryCache();
        diskCache = new ImageDiskCache();
        workerHandler.post(CacheTrimTask.INSTANCE);
    }
}
