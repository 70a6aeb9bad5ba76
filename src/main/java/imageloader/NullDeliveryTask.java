/*
 * A main-thread runnable that ends a failed bitmap load by passing null to the originating load
 * task's callback, when one was supplied.
 */
package imageloader;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class NullDeliveryTask implements Runnable {
    public final BitmapLoadCallback loadCallback;

    public NullDeliveryTask(BitmapLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public final void run() {
        Function1 function = loadCallback.task.callback;
        if (function != null) {
            Unit invoke = (Unit) function.invoke(null);
        }
    }
}
