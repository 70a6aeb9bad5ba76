/*
 * Builds the base HTTPS URL on the fixed host, carrying the app id, user ids, session id, version
 * and network type from the config as query parameters. Callers add their own path segments and
 * extra parameters before build.
 */
package com.tencent.aegis.core.http;

import org.jetbrains.annotations.NotNull;

import com.tencent.aegis.core.AegisConfig;

import okhttp3.HttpUrl;

public final class HttpClientKt {

    @NotNull
    public static final HttpUrl.Builder urlBuilder(@NotNull AegisConfig aegisConfig) {
        return new HttpUrl.Builder()
                .scheme(HttpClient.HTTPS)
                .host(HttpClient.HOST)
                .addQueryParameter(HttpClient.PARAMETER_KEY_APP_ID, aegisConfig.getUserConfig().getAppid())
                .addQueryParameter(HttpClient.PARAMETER_KEY_UIN, aegisConfig.getUserConfig().getUin())
                .addQueryParameter(HttpClient.PARAMETER_KEY_AID, aegisConfig.getUserConfig().getAid())
                .addQueryParameter(HttpClient.PARAMETER_KEY_SESSION_ID, aegisConfig.getSessionId())
                .addQueryParameter(HttpClient.PARAMETER_KEY_VERSION, aegisConfig.getUserConfig().getVersion())
                .addQueryParameter(HttpClient.PARAMETER_KEY_NETTYPE, String.valueOf(aegisConfig.getUserConfig().getNetType().getValue()));
    }
}
