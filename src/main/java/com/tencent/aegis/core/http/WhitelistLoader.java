package com.tencent.aegis.core.http;

import com.google.gson.Gson;
import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.http.entity.IsInWhiteListResponse;
import com.tencent.aegis.core.http.entity.Result;

import hc0.r2_2;

import id0.l_2;

import java.io.IOException;

import jd0.m1_2;
import jd0.y0_2;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pd0.a_2;
import pd0.f_2;

import td0.o_2;

import ze0.b_2;

/**
 * 白名单加载器
 */
public final class WhitelistLoader {

    /**
     * Notified of every status change through WhiteListStatusObserver.
     */
    final l_2<WhiteListStatus, r2_2> listener;
    @bh0.l_2
    private final f_2 whiteListStatusDelegate;

    public final void fetchWhiteList(@bh0.l_2 AegisConfig aegisConfig) {
        Request request = new Request.Builder()
                .url(HttpClientKt.urlBuilder(aegisConfig)
                        .d(HttpClient.PATH_AEGIS)
                        .d(HttpClient.PATH_WHITELIST)
                        .build())
                .build();
        // Set before enqueuing, so the status already reads REQUESTING when this method returns.
        setWhiteListStatus(WhiteListStatus.REQUESTING);
        HttpClient.INSTANCE.getClient().newCall(request).enqueue(new b_2() {

            @Override
            public void onFailure(@bh0.l_2 Call call, @bh0.l_2 IOException e) {
                // A network failure counts as OUT, not ERROR, so the whitelist interceptor drops
                // held events instead of keeping them.
                setWhiteListStatus(WhiteListStatus.OUT);
            }

            @Override
            public void onResponse(@bh0.l_2 Call call, @bh0.l_2 Response response) throws IOException {
                ResponseBody body = response.body();
                // A missing body is handled like an unparseable one.
                String bodyString = body != null ? body.string() : "";
                IsInWhiteListResponse isInWhiteListResponse = null;
                try {
                    isInWhiteListResponse = new Gson().fromJson(bodyString, IsInWhiteListResponse.class);
                } catch (Exception e) {
                    // 无法解析时按不在白名单处理
                }

                // A body that Gson cannot turn into a response object also ends as OUT.
                if (isInWhiteListResponse == null) {
                    setWhiteListStatus(WhiteListStatus.OUT);
                    return;
                }

                Result result = isInWhiteListResponse.getResult();
                Boolean isInWhiteList = result.getIsInWhiteList();
                // Runs on the OkHttp callback thread, so the listener is invoked there too.
                setWhiteListStatus(isInWhiteList ? WhiteListStatus.IN : WhiteListStatus.OUT);
            }
        });
    }

    /**
     * Property metadata handed to the status delegate; index 0 is whiteListStatus.
     */
    static final o_2[] delegatedProperties = {
            m1_2.k(new y0_2(m1_2.d(WhitelistLoader.class), "whiteListStatus", "getWhiteListStatus()Lcom/tencent/aegis/core/http/WhitelistLoader$WhiteListStatus;"))
    };

    @bh0.l_2
    public final WhiteListStatus getWhiteListStatus() {
        return (WhiteListStatus) this.whiteListStatusDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setWhiteListStatus(WhiteListStatus status) {
        this.whiteListStatusDelegate.setValue(this, delegatedProperties[0], status);
    }

    /**
     * NONE before any lookup, REQUESTING while it runs, IN or OUT from its answer.
     */
    public enum WhiteListStatus {
        NONE,
        REQUESTING,
        ERROR,
        IN,
        OUT
    }

    /**
     * The status starts at NONE; each later set notifies the listener.
     */
    public WhitelistLoader(@bh0.l_2 l_2<? super WhiteListStatus, r2_2> listener) {
        super();

        this.listener = (l_2<WhiteListStatus, r2_2>) listener;
        a_2 delegates = a_2.a;
        Object e = WhiteListStatus.NONE;
        this.whiteListStatusDelegate = new WhiteListStatusObserver(e, e, this);
    }
}
