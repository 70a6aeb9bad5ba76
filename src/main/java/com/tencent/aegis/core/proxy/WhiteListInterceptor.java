/*
 * Gates upload requests on a white-list status, which is fetched once at construction, and holds
 * them while the status is unknown. The loader's callback reacts to each status change: ERROR
 * drops held requests, while IN and OUT call reEntry with level 100 so a new pass can release
 * them. process strips level-100 entries and then, by the current status, drops, holds or releases
 * requests. It shares the held list with the callback.
 */
package com.tencent.aegis.core.proxy;

import androidx.annotation.NonNull;

import com.tencent.aegis.core.Aegis;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcatKt;
import com.tencent.aegis.core.IUploadInterceptor;
import com.tencent.aegis.core.LogConfig;
import com.tencent.aegis.core.http.WhitelistLoader;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

/**
 * Holds requests until the white-list status is known; then, out of the white list, passes on
 * only those for which isWhiteOnly(logConfig) is false.
 */
public final class WhiteListInterceptor implements IUploadInterceptor {
    /**
     * Marks the signal entries sent on a status change; process removes them before any other
     * step.
     */
    private static final int SELF_LOG_LEVEL = 100;

    @Deprecated
    public static final Companion Companion = new Companion(null);

    private final LogConfig logConfig;

    /**
     * Requests held while the status is REQUESTING or NONE; a CopyOnWriteArrayList, since the
     * loader callback clears it without taking the instance lock.
     */
    private final CopyOnWriteArrayList<UploadLogRequest> cachedRequestList;

    private final WhitelistLoader whiteListLoader;

    public WhiteListInterceptor(@NonNull AegisConfig aegisConfig) {
        Intrinsics.checkNotNullParameter(aegisConfig, "aegisConfig");

        cachedRequestList = new CopyOnWriteArrayList();
        logConfig = aegisConfig.getLogConfig();
        whiteListLoader = new WhitelistLoader(new Function1() {
            @Override
            public Object invoke(Object status) {
                WhitelistLoader.WhiteListStatus it = (WhitelistLoader.WhiteListStatus) status;
                Intrinsics.checkNotNullParameter(it, "it");

                ILogcatKt.getDebugLogcat().d("aegis", "white list status :" + it.name());
                // On ERROR the held requests are discarded rather than sent.
                if (it == WhitelistLoader.WhiteListStatus.ERROR) {
                    cachedRequestList.clear();
                }
                else if (it == WhitelistLoader.WhiteListStatus.IN) {
                    Aegis.INSTANCE.reEntry("white list change to IN", WhiteListInterceptor.SELF_LOG_LEVEL);
                }
                else if (it == WhitelistLoader.WhiteListStatus.OUT) {
                    Aegis.INSTANCE.reEntry("white list change to OUT", WhiteListInterceptor.SELF_LOG_LEVEL);
                }

                return Unit.INSTANCE;
            }
        });

        // The fetch starts here, so process can run before any status arrives; it then holds the
        // requests it gets.
        whiteListLoader.fetchWhiteList(aegisConfig);
    }

    @NonNull
    @Override
    public synchronized List process(@NonNull List oringenRequestList) {
        Intrinsics.checkNotNullParameter(oringenRequestList, "oringenRequestList");

        ArrayList requestList = new ArrayList();
        for (Object element : oringenRequestList) {
            if (((UploadLogRequest) element).getLogLevel() != 100) {
                requestList.add(element);
            }
        }

        List filterList;
        // On ERROR both held and new requests are dropped, and later stages receive nothing.
        if (whiteListLoader.getWhiteListStatus() == WhitelistLoader.WhiteListStatus.ERROR) {
            cachedRequestList.clear();
            filterList = CollectionsKt.emptyList();
        }
        else if (whiteListLoader.getWhiteListStatus() == WhitelistLoader.WhiteListStatus.REQUESTING || whiteListLoader.getWhiteListStatus() == WhitelistLoader.WhiteListStatus.NONE) {
            // keep the requests until the white list is known
            cachedRequestList.addAll(requestList);
            filterList = CollectionsKt.emptyList();
        }
        else {
            // The held requests are copied out before clearing so this pass can release them; with
            // 2 new and 3 held requests, the 2 new ones come first, then the 3 held ones.
            List tmp = new ArrayList(cachedRequestList);
            cachedRequestList.clear();
            Iterable iterable = (tmp.isEmpty()) ? (requestList) : (CollectionsKt.plus(requestList, tmp));

            filterList = new ArrayList();
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                Object element = it.next();

                // Status is read again for each element. Under IN every request passes; otherwise
                // only requests whose isWhiteOnly(logConfig) is false pass, and the rest are
                // dropped, not held again.
                if (whiteListLoader.getWhiteListStatus() == WhitelistLoader.WhiteListStatus.IN || !((UploadLogRequest) element).isWhiteOnly(logConfig)) {
                    filterList.add(element);
                }
            }
        }

        return filterList;
    }

    public static final class Companion {

        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
