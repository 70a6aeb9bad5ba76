/*
 * Robolectric tests of the pay entry point. Each test calls pay on a plain host activity, builds
 * the entrance page from the intent that pay started, and waits for that page to start either a
 * wallet app's routing activity or the H5 cashier. It then feeds a result back and checks the maps
 * handed to the callback. Every SDK request goes to one MockWebServer that records it and answers
 * with settingsBody. setUp resets process-wide state (order times, settings cache, login-opt
 * target) and advances the main clock, so each test starts from a fresh order.
 */
package com.ss.android.melrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;
import com.ss.android.melrevan.activity.MelreVanH5Activity;
import com.ss.android.melrevan.api.MelreVan;
import com.ss.android.melrevan.utils.InterceptionUtils;
import com.ss.android.melrevan.utils.Md5Util;

import helper.LoginOptState;

import network.RequestRunnable;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import settings.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class MelreVanPayTest {
    /**
     * This is a success ret_code whose app_uninstalled_handle has need_handle set to 1 and an H5
     * fallback URL. The first test expects that URL, unchanged, as the url extra of the H5 page
     * when no wallet app is installed.
     */
    static final String SETTINGS = "{\"ret_code\":\"CC000000\",\"sdk_conf_data\":{\"app_uninstalled_handle\":"
            + "{\"need_handle\":1,\"h5_fallback_url\":\"https://h5.test/cashier?hide_title_bar=1\"}}}";

    final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher fills this from the server's thread in arrival order. take() blocks until the
     * settings query has arrived, so a test can read it even though the fetch runs in the
     * background.
     */
    final LinkedBlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    /**
     * Each map the pay callback delivers is added here in order. The tests read the resultCode and
     * errorMsg keys, and an empty list means the payment is still open.
     */
    final List<Map<String, String>> results = new ArrayList<>();
    /**
     * The dispatcher reads this on every request, so assigning it before pay changes every
     * settings answer in that test.
     */
    String settingsBody = SETTINGS;
    Activity host;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request is recorded before the answer is built, so a test blocked in
                // requests.take() is released even if the SDK's handling of the answer fails.
                requests.add(request);
                return new MockResponse().setBody(settingsBody);
            }
        });
        server.start();
        // every request of the SDK goes to the local server, whatever host the code names
        RequestRunnable.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(server.url(chain.request().url().encodedPath())).build())).build();
        // These maps and fields outlive a test instance. A time left in this map could get a later
        // order refused with 103, and a cached entry could serve settings that do not come from
        // this test's server.
        InterceptionUtils.lastOrderTimeMap.clear();
        SettingsManager.settingsCache.clear();
        LoginOptState.loginOptTarget = null;
        // The host only calls pay; its shadow records every intent it starts, and payAndEnter and
        // the 103 test read that record.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the guard compares with the last start, 0 for a new order: the clock must be past the interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * This is the smallest order map the tests use. prepayid is derived from the partner id, so
     * "m1" gives "pre-m1". The sign "s=1" is later checked to arrive unchanged in the H5 page's
     * token.
     */
    static Map<String, String> payInfo(String partnerId) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "app1");
        map.put("partnerid", partnerId);
        map.put("prepayid", "pre-" + partnerId);
        map.put("sign", "s=1");
        return map;
    }

    /**
     * Pays with the map and checks that the first activity the host started is the entrance page.
     * It then builds that page from the same intent so the page sees the extras pay put on it.
     */
    MelreVanEntranceActivity payAndEnter(String partnerId) {
        new MelreVan(host).pay(payInfo(partnerId), results::add, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        // the app-wide log of starts for a result holds this start too (code -1): taken out here, so that
        // awaitStarted cannot return it while the entrance page's own start is still on its way
        shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MelreVanEntranceActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MelreVanEntranceActivity.class, started).setup().get();
    }

    /**
     * Polls up to 200 rounds of idle, check, then 20 ms sleep, about 4 s plus idle time, before
     * failing. The entrance page may only start its target after work on other threads has
     * finished.
     */
    static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling first runs any tasks posted to the main thread before each check, so a start
            // queued by a background callback shows up in the same round.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void withoutWalletAppThePayGoesToTheH5CashierFromSignedSettings() throws Exception {
        MelreVanEntranceActivity entrance = payAndEnter("m1");
        ShadowActivity.IntentForResult h5 = awaitStarted(entrance);

        // 3000 is the request code the entrance page uses for the H5 cashier. The wallet-app route
        // in the next test uses 2000.
        assertEquals(3000, h5.requestCode);
        assertEquals(MelreVanH5Activity.class.getName(), h5.intent.getComponent().getClassName());
        assertEquals("https://h5.test/cashier?hide_title_bar=1", h5.intent.getStringExtra("url"));
        // the payInfo sent to the page is the outer_bdpay token, with the caller's sign
        JSONObject token = new JSONObject(h5.intent.getStringExtra("payInfo"));
        assertEquals("m1", token.getString("partnerid"));
        assertEquals("s=1", token.getString("sign"));

        // The request body is signed with the md5 of the partner id, the body's own timestamp and
        // the salt string, in that order. For "m1" with timestamp T, the hash input is "m1", then
        // T, then the salt.
        RecordedRequest settings = requests.take();
        assertEquals("/pay/cashdesk_conf/v1/open_sdk_conf_query", settings.getPath());
        JSONObject body = new JSONObject(settings.getBody().readUtf8());
        assertEquals(Md5Util.INSTANCE.md5("m1" + body.getString("timestamp") + "YOUR_SIGN_SALT"), body.getString("sign"));

        // the cashier page closes with its own code and message
        shadowOf(entrance).receiveResult(h5.intent, Activity.RESULT_OK, new Intent().putExtra("code", 1).putExtra("msg", "user closed"));
        // The page's int code 1 arrives as the string "1" in resultCode, and msg arrives as
        // errorMsg. The entrance page finishes once it has delivered that single callback.
        assertEquals(1, results.size());
        assertEquals("1", results.get(0).get("resultCode"));
        assertEquals("user closed", results.get(0).get("errorMsg"));
        assertTrue(entrance.isFinishing());
    }

    void installWalletApp(String scheme) {
        installWalletApp("com.ss.android.ugc.aweme", scheme);
    }

    /**
     * Registers the package with long version code 240000, plus a resolve entry so that an
     * ACTION_VIEW intent for the scheme resolves to the router activity in that package. The
     * shadowed PackageManager then reports both to the SDK.
     */
    void installWalletApp(String pkg, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(240000);
        shadowOf(host.getPackageManager()).installPackage(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new android.content.pm.ActivityInfo();
        resolveInfo.activityInfo.packageName = pkg;
        resolveInfo.activityInfo.name = "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)), resolveInfo);
    }

    @Test
    public void installedWalletAppGetsTheDeepLinkForResult2000() throws Exception {
        String pkg = "com.ss.android.ugc.aweme";
        installWalletApp("melrevan://aweme");

        MelreVanEntranceActivity entrance = payAndEnter("m2");
        ShadowActivity.IntentForResult route = awaitStarted(entrance);

        // The route is explicit: the installed package's router component, data in the melrevan
        // scheme whose payInfo query parameter is JSON carrying the partner id as mchid, and an
        // open_dy_callback parcelable extra.
        assertEquals(2000, route.requestCode);
        assertEquals(new ComponentName(pkg, "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity"), route.intent.getComponent());
        Uri data = route.intent.getData();
        assertEquals("melrevan", data.getScheme());
        assertEquals("m2", new JSONObject(data.getQueryParameter("payInfo")).getString("mchid"));
        assertNotNull(route.intent.getParcelableExtra("open_dy_callback"));
        // Asserts that no callback came before the answer. Passing the list itself, instead of a
        // boolean, shows its content if the check fails.
        assertNull(results.isEmpty() ? null : results);

        // only the wallet app's own answer (here the test's) makes the payment succeed
        shadowOf(entrance).receiveResult(route.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", "0").putExtra("errorMsg", ""));
        assertEquals("0", results.get(0).get("resultCode"));
    }

    @Test
    public void noAnswerFromTheWalletAppContinuesInTheH5CashierWhenConfigured() throws Exception {
        // No app_uninstalled_handle here; only opt_settings.try_continue_pay is "1", which turns a
        // missing answer into a continued payment.
        settingsBody = "{\"ret_code\":\"CC000000\",\"sdk_conf_data\":{\"opt_settings\":{\"try_continue_pay\":\"1\"}}}";
        installWalletApp("melrevan://aweme");
        MelreVanEntranceActivity entrance = payAndEnter("m6");
        ShadowActivity.IntentForResult route = awaitStarted(entrance);
        // Waits up to 250 × 20 ms = 5 s, because the cancel below is only continued in H5 once the
        // fetched settings are cached.
        for (int i = 0; i < 250 && SettingsManager.INSTANCE.getCachedConfigInfo("m6", "app1").isEmpty(); i++) {
            Thread.sleep(20); // until the launcher's settings fetch is stored
        }
        // RESULT_CANCELED with null data stands for the wallet app returning without any answer.
        shadowOf(entrance).receiveResult(route.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult h5 = awaitStarted(entrance);
        assertEquals(MelreVanH5Activity.class.getName(), h5.intent.getComponent().getClassName());
        assertEquals("try_continue_pay", h5.intent.getStringExtra("scene"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aLoginOptAnswerRelaunchesInTheLiteApp() throws Exception {
        installWalletApp("melrevan://aweme");
        installWalletApp("com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite");
        MelreVanEntranceActivity entrance = payAndEnter("m8");
        ShadowActivity.IntentForResult first = awaitStarted(entrance);
        // A resultCode of "201" from the first app does not reach the callback. The entrance page
        // starts the lite package's router with the /awemelite path instead.
        shadowOf(entrance).receiveResult(first.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", "201"));
        ShadowActivity.IntentForResult again = awaitStarted(entrance);
        assertEquals("com.ss.android.ugc.aweme.lite", again.intent.getComponent().getPackageName());
        assertEquals("/awemelite", again.intent.getData().getPath());
        assertTrue(results.isEmpty());
    }

    @Test
    public void backOnTheEntrancePageCancels() throws Exception {
        installWalletApp("melrevan://aweme");
        MelreVanEntranceActivity entrance = payAndEnter("m7");
        awaitStarted(entrance);
        // Back while the wallet app is out ends the payment with resultCode "1", the same code the
        // H5 page used for a user close.
        entrance.onBackPressed();
        assertEquals("1", results.get(0).get("resultCode"));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void aSignAndPayOrderGoesToTheSignScheme() throws Exception {
        installWalletApp("ttcjpay://melrevan/sign");
        // The string form of pay is used here. pay_source "sign_and_pay" makes the route use the
        // sign scheme, which is the only one installed.
        new MelreVan(host).pay("{\"appid\":\"app1\",\"partnerid\":\"m5\",\"prepayid\":\"p5\",\"pay_source\":\"sign_and_pay\"}",
                results::add, true);
        MelreVanEntranceActivity entrance = Robolectric.buildActivity(MelreVanEntranceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Uri data = awaitStarted(entrance).intent.getData();
        assertEquals("ttcjpay://melrevan/sign", data.getScheme() + "://" + data.getHost() + data.getPath());
    }

    @Test
    public void theSameOrderAgainWithinTheIntervalIsRefusedWith103() {
        // The first pay of "m3" is started and its entrance intent taken. The second pay, at the
        // same clock time, is refused synchronously with one callback.
        payAndEnter("m3");
        new MelreVan(host).pay(payInfo("m3"), results::add, true);
        assertEquals(1, results.size());
        assertEquals("103", results.get(0).get("resultCode"));
        // Drains every intent the host has left. None may be a second entrance page for the
        // refused order.
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertTrue(!MelreVanEntranceActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void emptyPayInfoFailsWithoutStartingAnything() {
        new MelreVan(host).pay(new HashMap<>(), results::add, true);
        new MelreVan(host).pay("", results::add, true);
        // An empty map and an empty string each give one callback, both without any activity being
        // started. The first carries resultCode "2".
        assertEquals(2, results.size());
        assertEquals("2", results.get(0).get("resultCode"));
        assertEquals("payInfo is null or empty", results.get(1).get("errorMsg"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void unparsablePayInfoFailsWithoutStartingAnything() {
        // A truncated JSON object is refused with its own message before anything is started.
        new MelreVan(host).pay("{appid", results::add, true);
        assertEquals("payInfo is not valid JSON", results.get(0).get("errorMsg"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
