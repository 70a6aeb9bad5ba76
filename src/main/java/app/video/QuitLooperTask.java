/*
 * Runnable that, when run, only logs an error that quitting the looper failed, under the given
 * handler's tag.
 */
package app.video;

import android.util.Log;

/**
 * 记录 quit looper 失败的日志
 */
public final class QuitLooperTask implements Runnable {
    public final TranscodeHandler handler;

    public QuitLooperTask(TranscodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Log.e(handler.tag, "quit looper failed.");
    }
}
