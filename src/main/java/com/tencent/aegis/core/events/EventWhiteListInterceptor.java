/*
 * Holds events back until the user's whitelist membership is known, when the upload strategy
 * allows whitelisted users only. The constructor starts the whitelist request at once. process
 * buffers events while the status is REQUESTING or ERROR, drops them when it is OUT or NONE, and
 * releases the buffer plus the new events once it is IN. WhiteListListener reacts to each status
 * change from the loader, resubmitting the buffer through Aegis on IN and emptying it on OUT.
 */
package com.tencent.aegis.core.events;

import org.jetbrains.annotations.NotNull;

import com.tencent.aegis.core.Aegis;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.IUploadInterceptor;
import com.tencent.aegis.core.http.WhitelistLoader;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

/**
 * 用于校验用户是否在白名单中。
 */
public final class EventWhiteListInterceptor implements IUploadInterceptor<AegisEvent> {

    private final AegisConfig aegisConfig;
    /**
     * Events held while membership is pending; both process and the listener touch it, and the
     * listener runs on whichever thread sets the status.
     */
    private final List<AegisEvent> cacheRequestList = new ArrayList<>();
    private final WhitelistLoader whiteListLoader;

    public EventWhiteListInterceptor(@NotNull AegisConfig aegisConfig) {
        this.aegisConfig = aegisConfig;
        this.whiteListLoader = new WhitelistLoader(new WhiteListListener());
        whiteListLoader.fetchWhiteList(aegisConfig);
    }

    @NotNull
    @Override
    public List<AegisEvent> process(@NotNull List<AegisEvent> request) {
        if (request.isEmpty()) {
            return request;
        }

        // With the whitelist-only strategy off, events pass through unchanged whatever the status.
        if (aegisConfig.getCustomEventConfig().getUploadStrategy().isWhiteOnly()) {
            WhitelistLoader.WhiteListStatus status = whiteListLoader.getWhiteListStatus();
            switch (status) {
                case IN:
                    if (!cacheRequestList.isEmpty()) {
                        List<AegisEvent> temp = CollectionsKt.toList(cacheRequestList);
                        cacheRequestList.clear();
                        // Buffered events go ahead of the new ones, so with 4 buffered and 1 new
                        // the next interceptor gets 5 in arrival order.
                        return CollectionsKt.plus(temp, request);
                    }
                    return request;
                case OUT:
                case NONE:
                    cacheRequestList.clear();
                    return CollectionsKt.emptyList();
                case REQUESTING:
                case ERROR:
                    cacheRequestList.addAll(request);
                    return CollectionsKt.emptyList();
                default:
                    return request;
            }
        }
        return request;
    }

    private final class WhiteListListener extends Lambda<Unit> implements Function1<WhitelistLoader.WhiteListStatus, Unit> {

        WhiteListListener() {
            super(1);
        }

        @Override
        public final Unit invoke(@NotNull WhitelistLoader.WhiteListStatus it) {
            switch (it) {
                case NONE:
                    break;
                case REQUESTING:
                    break;
                case ERROR:
                    break;
                case IN:
                    // Hands the buffered list itself to Aegis.events; this listener does not clear
                    // it.
                    if (!cacheRequestList.isEmpty()) {
                        Aegis.INSTANCE.events(cacheRequestList);
                    }
                    break;
                case OUT:
                    cacheRequestList.clear();
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }
    }
}
