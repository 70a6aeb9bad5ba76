/*
 * Runs on the main thread as the last step of a network bitmap load and hands the bitmap held by
 * the originating BitmapCacheTask to its load task's callback, if one was given.
 */
package imageloader;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/** 加载bitmap回调给用户 */
public final class BitmapDeliveryTask implements Runnable {
    public final BitmapCacheTask cacheTask;

    public BitmapDeliveryTask(BitmapCacheTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public final void run() {
        BitmapCacheTask task = cacheTask;
        Function1 function = task.loadCallback.task.callback;
        if (function != null) {
            Unit invoke = (Unit) function.invoke(task.bitmap);
        }
    }
}
