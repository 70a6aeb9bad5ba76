/*
 * Runs on the worker thread after a download has saved the file. It rereads the image through the
 * disk cache by the task's URL, stores the result in the owning DrawableLoadTask's resultHolder
 * and posts a main-thread runnable that passes that value to the user callback.
 */
package imageloader;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

/** 加载本地drawable 回调给用户 */
public final class DrawableDisplayTask implements Runnable {

    public final DrawableLoadCallback parent;

    public DrawableDisplayTask(DrawableLoadCallback drawableLoadCallback) {
        parent = drawableLoadCallback;
    }

    @Override
    public final void run() {
        DrawableLoadTask loadTask = parent.task;
        Ref.ObjectRef objectRef = loadTask.resultHolder;
        Ref.ObjectRef objectRef2 = objectRef;
        // loadDrawable returns null below API 28 or when decoding throws, so the user callback can
        // still receive null here.
        objectRef2.element = ImageLoader.diskCache.loadDrawable(loadTask.url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                DrawableLoadTask loadTask = parent.task;
                Function1 callFunction1 = loadTask.callback;
                if (callFunction1 != null) {
                    Unit invoke = (Unit) callFunction1.invoke(loadTask.resultHolder.element);
                }
            }
        });
    }
}
