/*
 * Receives the string that FileDownloadCallback reports, which is never null and is empty on
 * failure. The path value itself is not used afterwards, because DrawableDisplayTask reloads the
 * file from the disk cache by the task's URL.
 */
package imageloader;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** 图片下载完成后，若得到了本地路径，就在工作线程执行 DrawableDisplayTask */
public final class DrawableLoadCallback extends Lambda implements Function1 {

    public final DrawableLoadTask task;

    public DrawableLoadCallback(DrawableLoadTask drawableLoadTask) {
        super(1);
        task = drawableLoadTask;
    }

    @Override
    public Object invoke(Object str) {
        // A null argument throws here. A non-String argument fails at the cast before the check.
        Intrinsics.checkNotNullParameter((String) str, "path");
        // An empty path means the download failed; then the user callback gets null on the main
        // thread.
        if (((CharSequence) str).length() > 0) {
            Handler handler = ImageLoader.workerHandler;
            handler.post(new DrawableDisplayTask(this));
        } else if (task.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> task.callback.invoke(null));
        }
        return Unit.INSTANCE;
    }
}
