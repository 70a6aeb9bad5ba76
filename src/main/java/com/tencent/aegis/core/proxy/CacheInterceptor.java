/*
 * Holds back upload requests in a shared list and releases them in one batch, as one stage of the
 * upload chain. process removes entries at the self log level and then takes one of two paths: it
 * splits the rest by upload strategy, caching some and starting a one-shot timer, or it flushes
 * new and cached requests together. After five seconds the timer task calls reEntry with the self
 * log level, and when such an entry reaches process it forces the flush. process and the timer
 * helpers synchronize on the instance, so the cache list, timer and flag change under one lock.
 */
package com.tencent.aegis.core.proxy;

import androidx.annotation.NonNull;

import com.tencent.aegis.core.Aegis;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcatKt;
import com.tencent.aegis.core.IUploadInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;

public final class CacheInterceptor implements IUploadInterceptor {
    private static final String TAG = "CacheInterceptor";
    /**
     * Delay in milliseconds before the single scheduled flush signal is sent.
     */
    private static final long TIMER_DURATION = 5000;
    /**
     * A batch flushes once cached plus incoming non-self requests reach this count.
     */
    private static final int MAX_CACHE_SIZE = 10;
    private static final int SELF_LOG_LEVEL = 101;

    public static final Companion Companion = new Companion(null);

    private final AegisConfig aegisConfig;

    /**
     * Requests held between passes; only processCacheRequest adds to it, and each flush empties
     * it.
     */
    private final CopyOnWriteArrayList<UploadLogRequest> cachedRequestList;

    /**
     * Set from scheduling a timer until its task has run or cancelTimerIfNeed stops it, so at most
     * one timer is pending.
     */
    private boolean isTimerRunning;

    private Timer timer;

    public CacheInterceptor(@NonNull AegisConfig aegisConfig) {
        Intrinsics.checkNotNullParameter(aegisConfig, "aegisConfig");

        this.aegisConfig = aegisConfig;
        cachedRequestList = new CopyOnWriteArrayList();
    }

    @NonNull
    @Override
    public synchronized List process(@NonNull List requestList) {
        Intrinsics.checkNotNullParameter(requestList, "requestList");

        // a self log entry (sent when the cache timer is done) forces the cache to be flushed
        int selfLogLevel = CacheInterceptor.SELF_LOG_LEVEL;
        boolean isContainSelf;
        // Scans for an entry at the self log level; an empty list skips the scan and counts as no
        // flush signal.
        if (!(requestList instanceof Collection) || !requestList.isEmpty()) {
            Iterator<UploadLogRequest> iterator = requestList.iterator();
            do {
                if (!iterator.hasNext()) {
                    isContainSelf = false;
                    break;
                }

                UploadLogRequest it = iterator.next();
                if (it.getLogLevel() == selfLogLevel) {
                    isContainSelf = true;
                    break;
                }
            } while (true);
        }
        else {
            isContainSelf = false;
        }

        ArrayList filterList = new ArrayList();
        for (Object element : requestList) {
            if (((UploadLogRequest) element).getLogLevel() != 101) {
                filterList.add(element);
            }
        }

        // With 7 cached and 3 new requests, 7 + 3 = 10 is not below 10, so the flush branch runs;
        // with 6 cached the sum is 9 and the requests go to processCacheRequest.
        if (!isContainSelf && cachedRequestList.size() + filterList.size() < MAX_CACHE_SIZE) {
            return processCacheRequest(filterList);
        }
        else {
            // The pending timer is stopped because this flush already sends the cache. Upload
            // strategy is not checked on this path, so every non-self request goes on, new ones
            // ahead of cached ones.
            cancelTimerIfNeed();
            ILogcatKt.getDebugLogcat().d(TAG, "request list size > 10,so go next.");
            List resultList = CollectionsKt.plus(filterList, cachedRequestList);
            cachedRequestList.clear();
            return resultList;
        }
    }

    private synchronized void cancelTimerIfNeed() {
        if (isTimerRunning) {
            try {
                Timer timer = this.timer;
                if (timer != null) {
                    timer.cancel();
                }
            }
            catch (IllegalStateException e) {
                ILogcatKt.getDebugLogcat().e(TAG, e.toString());
            }

            isTimerRunning = false;
        }
    }

    /**
     * Splits by getUploadStrategy: strategy 2 joins the cache, strategy 1 is returned for
     * immediate upload, and requests with any other value are neither cached nor returned.
     */
    private List<UploadLogRequest> processCacheRequest(List<UploadLogRequest> filterList) {
        ArrayList ignoredList = new ArrayList();
        for (Object obj : filterList) {
            if (((UploadLogRequest) obj).getUploadStrategy(aegisConfig.getLogConfig()) == 0) {
                ignoredList.add(obj);
            }
        }

        ArrayList cacheList = new ArrayList();
        for (Object obj2 : filterList) {
            if (((UploadLogRequest) obj2).getUploadStrategy(aegisConfig.getLogConfig()) == 2) {
                cacheList.add(obj2);
            }
        }

        ArrayList uploadList = new ArrayList();
        for (Object obj3 : filterList) {
            if (((UploadLogRequest) obj3).getUploadStrategy(aegisConfig.getLogConfig()) == 1) {
                uploadList.add(obj3);
            }
        }

        cachedRequestList.addAll(cacheList);
        // Runs after every non-flush pass, even one that added nothing to the cache.
        startTimerIfNeed();

        return uploadList;
    }

    private synchronized void startTimerIfNeed() {
        if (isTimerRunning) {
            ILogcatKt.getDebugLogcat().d(TAG, "request timer is running");
            return;
        }

        Timer timer = new Timer();
        this.timer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Aegis.INSTANCE.reEntry("cache timer done,cur cache size:" + cachedRequestList.size(), CacheInterceptor.SELF_LOG_LEVEL);
                synchronized (CacheInterceptor.this) {
                    // Clears the flag only if no newer timer has replaced this one, so an old task
                    // that finishes late cannot mark a fresh timer as stopped.
                    if (CacheInterceptor.this.timer == timer) {
                        isTimerRunning = false;
                    }
                }
            }
        }, TIMER_DURATION);

        isTimerRunning = true;
        ILogcatKt.getDebugLogcat().d(TAG, "request timer start to run");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
