package com.tencent.aegis.core.events;

import bh0.l_2;

import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcat;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.List;

import kc0.h0_2;

public final class UploadEventsChain {

    /**
     * The cache interceptor must run before the HTTP one so that only full batches reach the
     * network. The whitelist interceptor is not in this chain.
     */
    private final List<IUploadInterceptor<AegisEvent>> innerInterceptors;

    public UploadEventsChain(@l_2 AegisConfig aegisConfig, @l_2 ILogcat logcat) {
        innerInterceptors = h0_2.Q(
                new EventCacheInterceptor(aegisConfig),
                new EventHttpInterceptor(aegisConfig, logcat)
        );
    }

    /**
     * Each interceptor gets the previous one's output; the list left at the end is discarded.
     */
    public final void reportEvents(@l_2 List<AegisEvent> events) {
        for (IUploadInterceptor<AegisEvent> interceptor : innerInterceptors) {
            events = interceptor.process(events);
        }
    }
}
