package imageloader;

import hc0.r2_2;

import id0.l_2;

/** 加载bitmap回调给用户 */
public final class BitmapDeliveryTask implements Runnable {
    public final BitmapCacheTask cacheTask;

    public BitmapDeliveryTask(BitmapCacheTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public final void run() {
        BitmapCacheTask task = cacheTask;
        l_2 function = task.loadCallback.task.callback;
        if (function != null) {
            // Runs on the main thread and hands over the same Bitmap object that was saved and
            // cached.
            r2_2 invoke = (r2_2) function.invoke(task.bitmap);
        }
    }
}
