package com.tencent.aegis.core.http;

import bh0.l_2;

import com.tencent.aegis.core.AegisConfig;

import okhttp3.HttpUrl;

public final class HttpClientKt {

    /**
     * Base URL for every request: HTTPS to HOST, with app id, uin, aid, session id, version and
     * network type as query parameters. Callers append their own path segments.
     */
    @l_2
    public static final HttpUrl.Builder urlBuilder(@l_2 AegisConfig aegisConfig) {
        return new HttpUrl.Builder()
                .O(HttpClient.HTTPS)
                .x(HttpClient.HOST)
                .g(HttpClient.PARAMETER_KEY_APP_ID, aegisConfig.getUserConfig().getAppid())
                .g(HttpClient.PARAMETER_KEY_UIN, aegisConfig.getUserConfig().getUin())
                .g(HttpClient.PARAMETER_KEY_AID, aegisConfig.getUserConfig().getAid())
                .g(HttpClient.PARAMETER_KEY_SESSION_ID, aegisConfig.getSessionId())
                .g(HttpClient.PARAMETER_KEY_VERSION, aegisConfig.getUserConfig().getVersion())
                .g(HttpClient.PARAMETER_KEY_NETTYPE, String.valueOf(aegisConfig.getUserConfig().getNetType().getValue()));
    }
}
