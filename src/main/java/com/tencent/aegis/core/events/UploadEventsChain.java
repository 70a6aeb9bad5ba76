/*
 * Runs each reported batch through a fixed two-step chain, the caching interceptor and then the
 * HTTP interceptor, feeding each step's output into the next.
 */
package com.tencent.aegis.core.events;

import org.jetbrains.annotations.NotNull;

import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcat;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UploadEventsChain {

    private final List<IUploadInterceptor<AegisEvent>> innerInterceptors;

    public UploadEventsChain(@NotNull AegisConfig aegisConfig, @NotNull ILogcat logcat) {
        innerInterceptors = CollectionsKt.listOf(
                new EventCacheInterceptor(aegisConfig),
                new EventHttpInterceptor(aegisConfig, logcat)
        );
    }

    public final void reportEvents(@NotNull List<AegisEvent> events) {
        // Order matters: when caching returns an empty list, the HTTP step returns early and sends
        // nothing. The final list is discarded.
        for (IUploadInterceptor<AegisEvent> interceptor : innerInterceptors) {
            events = interceptor.process(events);
        }
    }
}
