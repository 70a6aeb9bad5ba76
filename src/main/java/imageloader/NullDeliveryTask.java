package imageloader;

import hc0.r2_2;

import id0.l_2;

public final class NullDeliveryTask implements Runnable {
    public final BitmapLoadCallback loadCallback;

    public NullDeliveryTask(BitmapLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public final void run() {
        l_2 function = loadCallback.task.callback;
        if (function != null) {
            // Runs on the main thread; null tells the caller that no bitmap was obtained.
            r2_2 invoke = (r2_2) function.invoke(null);
        }
    }
}
