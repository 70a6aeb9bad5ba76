/*
 * Tests SettingsManager.fetchSettings directly against a MockWebServer that replies with queued
 * responses in order. Every SDK request is rewritten to the local server, keeping its path. fetch
 * turns the asynchronous callback into a blocking read, so each test checks the boolean outcome,
 * then the cached state.
 */
package com.ss.android.melrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ss.android.melrevan.api.MelreVan;

import kotlin.Unit;

import network.RequestRunnable;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import settings.PayRequestParams;
import settings.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class MelreVanSettingsTest {
    final MockWebServer server = new MockWebServer();
    /**
     * The fetch callback puts its boolean here; poll in fetch takes exactly one answer per fetch.
     */
    final LinkedBlockingQueue<Boolean> answers = new LinkedBlockingQueue<>();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        RequestRunnable.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(server.url(chain.request().url().encodedPath())).build())).build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MelreVan(activity);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Uses application id "a1" and "p1" for every request. A timeout returns null, which fails any
     * assertEquals against TRUE or FALSE.
     */
    Boolean fetch(String merchant, boolean useCache) throws InterruptedException {
        SettingsManager.INSTANCE.fetchSettings(activity, new PayRequestParams(merchant, "a1", "p1"), useCache, ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        });
        // the answer comes from the request's own thread; a loaded machine may take a while to run it
        return answers.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void fetchedSettingsAreStoredAndServedFromTheCacheWhileFresh() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret_code\":\"CC000000\",\"sdk_conf_data\":"
                + "{\"settings_cache_timeout\":600,\"intercept_conf\":{\"duplicated_order_time\":5}}}"));
        // With useCache false the fetch always goes to the server. The stored settings expose
        // intercept_conf.duplicated_order_time as 5.
        assertEquals(Boolean.TRUE, fetch("mc", false));
        assertEquals(5, SettingsManager.INSTANCE.getSettings("mc", "a1").interceptConf.duplicatedOrderTime);

        // fresh: answered without a request
        assertEquals(Boolean.TRUE, fetch("mc", true));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedOrRefusedFetchStoresNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // An HTTP 500 answer gives FALSE.
        assertEquals(Boolean.FALSE, fetch("mf", false));
        server.enqueue(new MockResponse().setBody("{\"ret_code\":\"CC999999\",\"sdk_conf_data\":{\"login_opt\":2}}"));
        // HTTP success with a ret_code other than CC000000 also gives FALSE, and its login_opt is
        // not stored.
        assertEquals(Boolean.FALSE, fetch("mf", false));
        assertNull(SettingsManager.INSTANCE.getSettings("mf", "a1"));
        // The cached config info reads as an empty string, not null, when nothing was stored.
        assertEquals("", SettingsManager.INSTANCE.getCachedConfigInfo("mf", "a1"));
    }
}
