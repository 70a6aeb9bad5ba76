package imageloader;

import android.os.Handler;
import android.os.Looper;

import hc0.r2_2;

import id0.l_2;

import jd0.l1_2;

/** 加载本地drawable 回调给用户 */
public final class DrawableDisplayTask implements Runnable {

    public final DrawableLoadCallback parent;

    public DrawableDisplayTask(DrawableLoadCallback drawableLoadCallback) {
        parent = drawableLoadCallback;
    }

    @Override
    public final void run() {
        DrawableLoadTask loadTask = parent.task;
        l1_2.h_2 objectRef = loadTask.resultHolder;
        l1_2.h_2 objectRef2 = objectRef;
        // The file is looked up again by the URL's md5, not by the downloaded path.
        objectRef2.element = ImageLoader.diskCache.loadDrawable(loadTask.url);
        // The callback runs on the main thread even when the decode above gave null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                DrawableLoadTask loadTask = parent.task;
                l_2 callFunction1 = loadTask.callback;
                if (callFunction1 != null) {
                    r2_2 invoke = (r2_2) callFunction1.invoke(loadTask.resultHolder.element);
                }
            }
        });
    }
}
