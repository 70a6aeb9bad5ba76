package com.tencent.aegis.core.events;

import org.jetbrains.annotations.NotNull;

import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.CustomEventConfig;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 用来缓存用户发送的数据的拦截器。
 */
public final class EventCacheInterceptor implements IUploadInterceptor<AegisEvent> {

    /**
     * Events wait here across calls until the configured cache count is reached. process is
     * synchronized, so events that another thread adds are not cleared with a batch they are not in.
     */
    private final CopyOnWriteArrayList<AegisEvent> cacheList = new CopyOnWriteArrayList<>();
    private final CustomEventConfig eventConfig;

    public EventCacheInterceptor(@NotNull AegisConfig aegisConfig){
        eventConfig = aegisConfig.getCustomEventConfig();
    }

    /**
     * Returns the whole buffered batch once the cache count is reached. Otherwise it returns
     * CollectionsKt.emptyList() in place of the events, which stay buffered.
     */
    @NotNull
    @Override
    public synchronized List<AegisEvent> process(@NotNull List<AegisEvent> request) {
        if(request.isEmpty()){
            return request;
        }
        // 上报策略为 1 时不缓存，直接交给下一个拦截器
        if (eventConfig.getUploadStrategy().getUploadStrategy() == 1) {
            return request;
        }

        cacheList.addAll(request);
        // With a cache count of 10, calls with 4, 4 and 3 events flush all 11 on the third call. A
        // count of 0 or less flushes on every call.
        if (cacheList.size() >= eventConfig.getCacheCount()) {
            List<AegisEvent> temp = CollectionsKt.toList(cacheList);
            // Cleared before returning so that flushed events are not handed on twice.
            cacheList.clear();
            return temp;
        }
        return CollectionsKt.emptyList();
    }
}
