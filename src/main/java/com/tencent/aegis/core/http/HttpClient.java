package com.tencent.aegis.core.http;

import bh0.l_2;

import hc0.i0_2;
import hc0.k0_2;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求封装类。
 */
public final class HttpClient {

    @l_2
    public static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    @l_2
    public static final String MEDIA_TYPE_TEXT = "text/plain; charset=utf-8";
    @l_2
    public static final String HTTP = "http";
    @l_2
    public static final String HTTPS = "https";
    @l_2
    public static final String HOST = "aegis.qq.com";

    /**
     * The single shared instance; the constructor is private.
     */
    public static final HttpClient INSTANCE = new HttpClient();
    @l_2
    private final static i0_2 clientDelegate = k0_2.b(ClientInitializer.INSTANCE);

    @l_2
    public final OkHttpClient getClient() {
        return (OkHttpClient) clientDelegate.getValue();
    }

    /**
     * A blocking call that runs on the caller's thread. The caller must close the returned
     * Response.
     */
    @l_2
    public final Response sendRequest(@l_2 Request request) throws IOException {
        return getClient().newCall(request).execute();
    }

    /**
     * 私有化构造函数
     */
    private HttpClient() {
    }

    /**
     * Path segments: events go to collect/events and the whitelist lookup to aegis/whitelist.
     */
    @l_2
    public final static String PATH_AEGIS = "aegis";
    @l_2
    public final static String PATH_COLLECT = "collect";
    @l_2
    public final static String PATH_WHITELIST = "whitelist";
    @l_2
    public final static String PATH_EVENTS = "events";

    /**
     * Query keys that urlBuilder adds to every request.
     */
    @l_2
    public final static String PARAMETER_KEY_APP_ID = "id";
    @l_2
    public final static String PARAMETER_KEY_UIN = "uin";
    @l_2
    public final static String PARAMETER_KEY_AID = "aid";
    @l_2
    public final static String PARAMETER_KEY_SESSION_ID = "sessionId";//sessionId
    @l_2
    public final static String PARAMETER_KEY_VERSION = "version";
    @l_2
    public final static String PARAMETER_KEY_NETTYPE = "netType";

}
