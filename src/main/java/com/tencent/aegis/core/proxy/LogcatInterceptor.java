/*
 * Echoes each upload request to the supplied ILogcat and returns the list it was given, so it is a
 * pass-through stage. The request's level picks the log method.
 */
package com.tencent.aegis.core.proxy;

import androidx.annotation.NonNull;

import com.tencent.aegis.core.ILogcat;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatInterceptor implements IUploadInterceptor {
    private final ILogcat logcat;

    public LogcatInterceptor(@NonNull ILogcat logcat) {
        Intrinsics.checkNotNullParameter(logcat, "logcat");

        this.logcat = logcat;
    }

    @NonNull
    @Override
    public List process(@NonNull List requestList) {
        Intrinsics.checkNotNullParameter(requestList, "requestList");

        for (UploadLogRequest request : (List<UploadLogRequest>) requestList) {
            // Level 4 goes to e, level 2 goes to i, and any other level goes to d.
            switch (request.getLogLevel()) {
            default:
                logcat.d(request.getTag(), request.getMsg());
                break;
            case 4:
                logcat.e(request.getTag(), request.getMsg());
                break;
            case 2:
                logcat.i(request.getTag(), request.getMsg());
                break;
            }
        }

        // The input is returned unchanged, so the next stage gets exactly the requests this one
        // received.
        return requestList;
    }
}
