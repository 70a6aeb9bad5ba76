package app.video;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 转码工作线程的 Handler：投递任务，释放时退出其 Looper。
 */
public final class TranscodeHandler extends Handler {
    public final String tag = "TranscodeHandler";

    public TranscodeHandler(Looper looper) {
        super(looper);
    }

    public final void postTask(Runnable task) {
        if (!post(task)) {
            Log.e(tag, "postTask failed: looper is quitting");
        }
    }

    /** The release task runs after every task already queued. */
    public final void postRelease(Runnable task) {
        postTask(task);
    }

    public final void quitLooper() {
        try {
            getLooper().quitSafely();
        } catch (Throwable t) {
            new QuitLooperTask(this).run();
        }
    }

    /** Quits once the tasks already queued have run. */
    public final void shutdown() {
        quitLooper();
    }
}
