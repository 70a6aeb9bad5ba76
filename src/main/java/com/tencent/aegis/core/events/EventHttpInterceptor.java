/*
 * Sends event batches to the collect/events endpoint as the last step of the upload chain and
 * keeps failed batches for a later retry. process joins stored failures onto each new batch,
 * encodes the whole list as a JSON query parameter and enqueues the call on the shared OkHttp
 * client, returning the new batch at once. The callbacks run later on OkHttp threads: a failure
 * stores the new batch when the storage flag is set, and any response removes the stored failures
 * that were sent along.
 */
package com.tencent.aegis.core.events;

import org.jetbrains.annotations.NotNull;

import com.google.gson.Gson;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcat;
import com.tencent.aegis.core.IUploadInterceptor;
import com.tencent.aegis.core.http.HttpClient;
import com.tencent.aegis.core.http.HttpClientKt;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Callback;

/**
 * 用来在拦截器链条中末端进行网络请求的拦截器。
 */
public final class EventHttpInterceptor implements IUploadInterceptor<AegisEvent> {

    private final String tag = "Event";
    private final AegisConfig aegisConfig;
    private final ILogcat logcat;
    private final Gson gson = new Gson();
    /**
     * Written from OkHttp callback threads while process reads it, so a copy-on-write list is
     * used.
     */
    private final CopyOnWriteArrayList<AegisEvent> failCacheList = new CopyOnWriteArrayList<>();

    public EventHttpInterceptor(@NotNull AegisConfig aegisConfig, @NotNull ILogcat logcat){
        this.aegisConfig = aegisConfig;
        this.logcat = logcat;
    }

    @NotNull
    @Override
    public List<AegisEvent> process(@NotNull final List<AegisEvent> request) {
        if (request.isEmpty()) {
            return request;
        }
        // New events come first and stored failures after them; with 3 new and 2 stored,
        // allRequest holds 5 and indices 3 to 4 are the stored ones that onResponse later removes.
        final List<AegisEvent> allRequest = !failCacheList.isEmpty()
                ? CollectionsKt.plus(request, failCacheList)
                : request;
        HttpUrl.Builder builder = HttpClientKt.urlBuilder(aegisConfig)
                .addPathSegment(HttpClient.PATH_COLLECT)
                .addPathSegment(HttpClient.PATH_EVENTS)
                .setQueryParameter("payload", gson.toJson(allRequest));

        Request newRequest = new Request.Builder()
                .url(builder.build())
                .build();
        HttpClient.INSTANCE.getClient().newCall(newRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                logcat.e(tag, e.toString());
                if (aegisConfig.getCustomEventConfig().getUploadStrategy().getNeedStorage()) {
                    // Only this call's new events are stored; stored failures that rode along stay
                    // in the list because only onResponse removes them.
                    failCacheList.addAll(request);
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                logcat.d(tag, "success:+" + response.message());
                // Any response, including an HTTP error status, counts as delivered and drops the
                // stored failures that travelled with this batch.
                for (AegisEvent sent : allRequest.subList(request.size(), allRequest.size())) {
                    failCacheList.remove(sent);
                }
                response.close();
            }
        });
        return request;
    }
}
