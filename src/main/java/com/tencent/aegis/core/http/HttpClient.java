/*
 * Owns the one OkHttpClient the SDK shares, built on the first getClient call through a lazy
 * delegate. It also holds the scheme, host, path segments and query-parameter names used to form
 * request URLs. Asynchronous callers enqueue on getClient; sendRequest blocks the calling thread
 * instead.
 */
package com.tencent.aegis.core.http;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求封装类。
 */
public final class HttpClient {

    @NotNull
    public static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    @NotNull
    public static final String MEDIA_TYPE_TEXT = "text/plain; charset=utf-8";
    @NotNull
    public static final String HTTP = "http";
    @NotNull
    public static final String HTTPS = "https";
    @NotNull
    public static final String HOST = "aegis.qq.com";

    public static final HttpClient INSTANCE = new HttpClient();
    @NotNull
    private final static Lazy clientDelegate = LazyKt.lazy(ClientInitializer.INSTANCE);

    @NotNull
    public final OkHttpClient getClient() {
        return (OkHttpClient) clientDelegate.getValue();
    }

    @NotNull
    public final Response sendRequest(@NotNull Request request) throws IOException {
        return getClient().newCall(request).execute();
    }

    /**
     * 私有化构造函数
     */
    private HttpClient() {
    }

    /**
     * Path segments that callers append after the host: collect then events for event uploads, and
     * aegis then whitelist for the whitelist check.
     */
    @NotNull
    public final static String PATH_AEGIS = "aegis";
    @NotNull
    public final static String PATH_COLLECT = "collect";
    @NotNull
    public final static String PATH_WHITELIST = "whitelist";
    @NotNull
    public final static String PATH_EVENTS = "events";

    @NotNull
    public final static String PARAMETER_KEY_APP_ID = "id";
    @NotNull
    public final static String PARAMETER_KEY_UIN = "uin";
    @NotNull
    public final static String PARAMETER_KEY_AID = "aid";
    @NotNull
    public final static String PARAMETER_KEY_SESSION_ID = "sessionId";//sessionId
    @NotNull
    public final static String PARAMETER_KEY_VERSION = "version";
    @NotNull
    public final static String PARAMETER_KEY_NETTYPE = "netType";

}
