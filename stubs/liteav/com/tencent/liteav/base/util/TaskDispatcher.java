// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.TaskDispatcher: runs tasks on one looper.
package com.tencent.liteav.base.util;

import android.os.Handler;
import android.os.Looper;

public class TaskDispatcher {
    private final Handler handler;

    public TaskDispatcher(Looper looper) {
        handler = new Handler(looper);
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
