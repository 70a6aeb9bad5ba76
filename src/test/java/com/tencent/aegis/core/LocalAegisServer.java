package com.tencent.aegis.core;

import com.tencent.aegis.core.http.HttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A server on this machine in place of aegis.qq.com: it answers the whitelist lookup and records
 * every upload. The OkHttp client behind HttpClient.clientDelegate is set to one that sends each
 * request here.
 */
final class LocalAegisServer {

    static MockWebServer start(boolean inWhiteList) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/aegis/whitelist")
                        ? new MockResponse().setBody("{\"result\":{\"isInWhiteList\":" + inWhiteList + "}}")
                        : new MockResponse();
            }
        });
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build());
        }).build();
        Field delegate = HttpClient.class.getDeclaredField("clientDelegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, client);
        return server;
    }

    /** The next request whose path starts with the prefix, or null after the timeout. */
    static RecordedRequest next(MockWebServer server, String pathPrefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        RecordedRequest request;
        do {
            request = server.takeRequest(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        } while (request != null && !request.getPath().startsWith(pathPrefix));
        return request;
    }
}
