/*
 * Asks the server whether the current user is whitelisted and exposes the answer as an observable
 * status. fetchWhiteList sets REQUESTING, then enqueues a GET on the shared client, and the
 * callback maps the outcome to IN or OUT. Each status assignment goes through the
 * WhiteListStatusObserver delegate, which calls the listener given to the constructor. Listeners
 * therefore see REQUESTING synchronously inside fetchWhiteList and the final value later on an
 * OkHttp thread.
 */
package com.tencent.aegis.core.http;

import com.google.gson.Gson;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.http.entity.IsInWhiteListResponse;
import com.tencent.aegis.core.http.entity.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.io.IOException;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import okhttp3.Callback;

import org.jetbrains.annotations.NotNull;

/**
 * 白名单加载器
 */
public final class WhitelistLoader {

    final Function1<WhiteListStatus, Unit> listener;
    @NotNull
    private final ReadWriteProperty whiteListStatusDelegate;

    public final void fetchWhiteList(@NotNull AegisConfig aegisConfig) {
        Request request = new Request.Builder()
                .url(HttpClientKt.urlBuilder(aegisConfig)
                        .addPathSegment(HttpClient.PATH_AEGIS)
                        .addPathSegment(HttpClient.PATH_WHITELIST)
                        .build())
                .build();
        // Set before enqueue so getWhiteListStatus reads REQUESTING for the whole time the call is
        // in flight.
        setWhiteListStatus(WhiteListStatus.REQUESTING);
        HttpClient.INSTANCE.getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // A network failure is treated the same as not being whitelisted.
                setWhiteListStatus(WhiteListStatus.OUT);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                ResponseBody body = response.body();
                // string() reads the whole body and closes it. A missing body becomes an empty
                // string, which Gson turns into null and so into OUT below.
                String bodyString = body != null ? body.string() : "";
                IsInWhiteListResponse isInWhiteListResponse = null;
                try {
                    isInWhiteListResponse = new Gson().fromJson(bodyString, IsInWhiteListResponse.class);
                } catch (Exception e) {
                    // 无法解析时按不在白名单处理
                }

                if (isInWhiteListResponse == null) {
                    setWhiteListStatus(WhiteListStatus.OUT);
                    return;
                }

                Result result = isInWhiteListResponse.getResult();
                Boolean isInWhiteList = result != null ? result.getIsInWhiteList() : null;
                // Only an explicit true yields IN; a missing result, a missing flag or false all
                // yield OUT. The HTTP status code is not consulted.
                setWhiteListStatus(Boolean.TRUE.equals(isInWhiteList) ? WhiteListStatus.IN : WhiteListStatus.OUT);
            }
        });
    }

    /**
     * Property reference passed to the delegate on every get and set; the observer receives it in
     * afterChange.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhitelistLoader.class), "whiteListStatus", "getWhiteListStatus()Lcom/tencent/aegis/core/http/WhitelistLoader$WhiteListStatus;"))
    };

    @NotNull
    public final WhiteListStatus getWhiteListStatus() {
        return (WhiteListStatus) this.whiteListStatusDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setWhiteListStatus(WhiteListStatus status) {
        this.whiteListStatusDelegate.setValue(this, delegatedProperties[0], status);
    }

    /**
     * Within this class only REQUESTING, IN and OUT are ever assigned, and NONE is the starting
     * value.
     */
    public enum WhiteListStatus {
        NONE,
        REQUESTING,
        ERROR,
        IN,
        OUT
    }

    public WhitelistLoader(@NotNull Function1<? super WhiteListStatus, Unit> listener) {
        super();

        this.listener = (Function1<WhiteListStatus, Unit>) listener;
        Delegates delegates = Delegates.INSTANCE;
        Object e = WhiteListStatus.NONE;
        this.whiteListStatusDelegate = new WhiteListStatusObserver(e, e, this);
    }
}
