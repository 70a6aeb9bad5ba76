package com.tencent.aegis.core.events;

import bh0.l_2;

import com.tencent.aegis.core.Aegis;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.IUploadInterceptor;
import com.tencent.aegis.core.http.WhitelistLoader;

import hc0.r2_2;

import java.util.ArrayList;
import java.util.List;

import jd0.o0_2;

import kc0.h0_2;
import kc0.r0_2;

/**
 * 用于校验用户是否在白名单中。
 */
public final class EventWhiteListInterceptor implements IUploadInterceptor<AegisEvent> {

    private final AegisConfig aegisConfig;
    /**
     * Events held while the whitelist answer is pending. The list is read and changed both here
     * and from WhiteListListener.
     */
    private final List<AegisEvent> cacheRequestList = new ArrayList<>();
    private final WhitelistLoader whiteListLoader;

    /**
     * The whitelist lookup starts at construction, so early calls usually see REQUESTING.
     */
    public EventWhiteListInterceptor(@l_2 AegisConfig aegisConfig) {
        this.aegisConfig = aegisConfig;
        this.whiteListLoader = new WhitelistLoader(new WhiteListListener());
        whiteListLoader.fetchWhiteList(aegisConfig);
    }

    @l_2
    @Override
    public List<AegisEvent> process(@l_2 List<AegisEvent> request) {
        if (request.isEmpty()) {
            return request;
        }

        if (aegisConfig.getCustomEventConfig().getUploadStrategy().isWhiteOnly()) {
            WhitelistLoader.WhiteListStatus status = whiteListLoader.getWhiteListStatus();
            switch (status) {
                case IN:
                    // On the first call after the status turns IN, held events go out ahead of the
                    // new ones.
                    if (!cacheRequestList.isEmpty()) {
                        List<AegisEvent> temp = r0_2.a6(cacheRequestList);
                        cacheRequestList.clear();
                        return r0_2.I4(temp, request);
                    }
                    return request;
                case OUT:
                // Not in the whitelist, or no lookup started: held and new events are both
                // dropped.
                case NONE:
                    cacheRequestList.clear();
                    return h0_2.J();
                case REQUESTING:
                case ERROR:
                    // Lookup pending or failed: events are held until a later status decides them.
                    cacheRequestList.addAll(request);
                    return h0_2.J();
                default:
                    return request;
            }
        }
        return request;
    }

    /**
     * Receives every status change from the loader. On IN it sends the held events through
     * Aegis.events; on OUT it discards them.
     */
    private final class WhiteListListener extends o0_2 implements id0.l_2<WhitelistLoader.WhiteListStatus, r2_2> {

        WhiteListListener() {
            super(1);
        }

        @Override
        public final r2_2 invoke(@l_2 WhitelistLoader.WhiteListStatus it) {
            switch (it) {
                case NONE:
                    break;
                case REQUESTING:
                    break;
                case ERROR:
                    break;
                case IN:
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
            return r2_2.a;
        }
    }
}
