/*
 * Tests Aegis uploads against LocalAegisServer, which answers the whitelist lookup with or without
 * membership and receives every upload. Each test starts the server, sets a log or event config,
 * calls init, then logs or sends events. LocalAegisServer.next then skips other requests until the
 * expected upload path arrives or the wait ends. The assertions fix the upload format: logs as a
 * URL-encoded POST form with indexed msg and level fields and a count, events as one GET with a
 * JSON payload.
 */
package com.tencent.aegis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AegisTest {

    /**
     * Both strategies send immediately. The second argument true limits sending to whitelisted
     * devices, as the white-list tests show, while false sends for every device.
     */
    private static final AegisUploadStrategy NOW_WHITE_ONLY = new AegisUploadStrategy(AegisUploadStrategy.IMMEDIATELY, true, false);
    private static final AegisUploadStrategy NOW_FOR_ALL = new AegisUploadStrategy(AegisUploadStrategy.IMMEDIATELY, false, false);

    /**
     * Each test assigns its own server; stopServer shuts it down afterwards.
     */
    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void logIsPostedAsAFormWithTheUserQueryAndNotSentLevelsAreDropped() throws Exception {
        server = LocalAegisServer.start(true);
        // The tests use the four strategies for debug, info, error and fatal, in that order. NOT
        // for debug keeps "not sent" out of the upload.
        Aegis.setLogConfig(new LogConfig(new AegisUploadStrategy(AegisUploadStrategy.NOT, true, false), NOW_WHITE_ONLY, NOW_WHITE_ONLY, NOW_WHITE_ONLY));
        Aegis.init("app1", "device1");
        Aegis.debug("pay", "not sent");
        Aegis.info("pay", "order created");

        RecordedRequest post = LocalAegisServer.next(server, "/collect", 5000);
        assertEquals("POST", post.getMethod());
        // Only the info entry is in the form, with level 2 and count 1. The brackets are
        // percent-encoded as %5B and %5D.
        assertEquals("msg%5B0%5D=order%20created&level%5B0%5D=2&count=1", post.getBody().readUtf8());
        HttpUrl url = post.getRequestUrl();
        assertEquals("app1", url.queryParameter("id"));
        assertEquals("device1", url.queryParameter("aid"));
        // The query carries the init arguments as id and aid, with netType "0".
        assertEquals("0", url.queryParameter("netType"));
    }

    @Test
    public void batchedLogsGoOutTogetherAtTen() throws Exception {
        server = LocalAegisServer.start(true);
        Aegis.setLogConfig(AegisConfigFactory.INSTANCE.defaultLogConfig());
        Aegis.init("app1", "device1");
        long start = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            Aegis.info("pay", "line" + i);
        }

        // The cache's own timer flushes 5000 ms after the first log is cached: the ten come before it.
        String body = LocalAegisServer.next(server, "/collect", start + 4500 - System.currentTimeMillis()).getBody().readUtf8();
        assertTrue(body, body.endsWith("count=10"));
    }

    @Test
    public void outOfTheWhiteListOnlyLogsNotLimitedToItGoOut() throws Exception {
        // The device is not whitelisted, so only strategies built with false for white-only send
        // anything.
        server = LocalAegisServer.start(false);
        Aegis.setLogConfig(new LogConfig(NOW_WHITE_ONLY, NOW_WHITE_ONLY, NOW_FOR_ALL, NOW_WHITE_ONLY));
        Aegis.init("app1", "device1");
        Aegis.info("pay", "white only");
        Aegis.error("pay", "for all");

        String body = LocalAegisServer.next(server, "/collect", 5000).getBody().readUtf8();
        // The info log under the white-only strategy is dropped, and the error log goes alone with
        // level 4.
        assertTrue(body, body.startsWith("msg%5B0%5D=for%20all&level%5B0%5D=4"));
        assertTrue(body, body.endsWith("count=1"));
    }

    @Test
    public void aWhitelistReplyWithoutAResultCountsAsOut() throws Exception {
        server = LocalAegisServer.start(false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This reply has a code but no result object, and the test expects the same
                // filtering as for a device outside the whitelist. Every other path gets an empty
                // body.
                return new MockResponse().setBody(request.getPath().startsWith("/aegis/whitelist") ? "{\"code\":1}" : "");
            }
        });
        Aegis.setLogConfig(new LogConfig(NOW_WHITE_ONLY, NOW_WHITE_ONLY, NOW_FOR_ALL, NOW_WHITE_ONLY));
        Aegis.init("app1", "device1");
        Aegis.error("pay", "for all");

        String body = LocalAegisServer.next(server, "/collect", 5000).getBody().readUtf8();
        assertTrue(body, body.startsWith("msg%5B0%5D=for%20all&level%5B0%5D=4"));
    }

    @Test
    public void eventsGoOutAsOnePayloadOnceTheCacheCountIsReached() throws Exception {
        server = LocalAegisServer.start(true);
        Aegis.setCustomEventConfig(AegisConfigFactory.INSTANCE.defaultCustomEventConfig());
        Aegis.init("app1", "device1");
        for (int i = 0; i < 5; i++) {
            // Five events with a null third argument reach the default event config's cache count
            // and go out together.
            Aegis.INSTANCE.event("buy", "sku" + i, null, "CNY");
        }

        RecordedRequest get = LocalAegisServer.next(server, "/collect/events", 5000);
        assertEquals("GET", get.getMethod());
        JsonArray payload = JsonParser.parseString(get.getRequestUrl().queryParameter("payload")).getAsJsonArray();
        assertEquals(5, payload.size());
        // The second argument of event lands in ext1 and the fourth in ext3, in call order within
        // the payload array.
        assertEquals("sku4", payload.get(4).getAsJsonObject().get("ext1").getAsString());
        assertEquals("CNY", payload.get(0).getAsJsonObject().get("ext3").getAsString());
    }
}
