/*
 * Runs each log request through a fixed sequence of stages: the white-list gate, logcat echo,
 * batching cache, then HTTP upload. Each stage's returned list becomes the next stage's input. A
 * stage that returns an empty list keeps the request from reaching later stages in that pass.
 */
package com.tencent.aegis.core.proxy;

import androidx.annotation.NonNull;

import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcat;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class UploadLogChain {
    private final List<IUploadInterceptor<UploadLogRequest>> innerInterceptorList;

    public final void uploadLog(@NonNull UploadLogRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");

        uploadLog(CollectionsKt.listOf(request));
    }

    /**
     * The last stage's output is discarded; the pass exists only for what the stages do along the
     * way.
     */
    private final void uploadLog(List<UploadLogRequest> requestList) {
        List internalList = requestList;
        for (IUploadInterceptor interceptor : innerInterceptorList) {
            internalList = interceptor.process(internalList);
        }
    }

    public UploadLogChain(@NonNull AegisConfig aegisConfig, @NonNull ILogcat logcat) {
        Intrinsics.checkNotNullParameter(aegisConfig, "aegisConfig");
        Intrinsics.checkNotNullParameter(logcat, "logcat");

        // Order matters: logging after the white-list stage echoes only the requests it let
        // through, and caching before upload lets requests go out in batches.
        innerInterceptorList = CollectionsKt.listOf(new IUploadInterceptor[] {
                new WhiteListInterceptor(aegisConfig),
                new LogcatInterceptor(logcat),
                new CacheInterceptor(aegisConfig),
                new HttpUploadInterceptor(aegisConfig)
        });
    }
}
