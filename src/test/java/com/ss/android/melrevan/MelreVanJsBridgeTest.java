/*
 * Drives the JavaScript bridge of the H5 payment activity the way a page would. setUp starts the
 * activity with a url and an empty payInfo, then takes the interface registered as
 * MelreVanJsBridge from the WebView. call sends a JSON request, idles the main looper, and reads
 * the answer back from the last script the WebView evaluated. The tests cover the loaded url, the
 * container methods, back handling, cached settings, the close result and the methods that open
 * apps or links.
 */
package com.ss.android.melrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ss.android.melrevan.activity.MelreVanH5Activity;
import com.ss.android.melrevan.api.MelreVan;
import com.ss.android.melrevan.webview.JsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class MelreVanJsBridgeTest {
    /**
     * Recreated for each test by setUp.
     */
    MelreVanH5Activity h5;
    WebView webView;
    JsBridge bridge;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelreVanH5Activity.class)
                .putExtra("url", "https://h5.test/cashier").putExtra("payInfo", "{}");
        h5 = Robolectric.buildActivity(MelreVanH5Activity.class, intent).setup().get();
        webView = h5.dyJsWebView.getWebView();
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("MelreVanJsBridge");
    }

    /** Calls the bridge as the page does and returns the params of the answer sent to the page. */
    JSONObject call(String method, String params) throws Exception {
        // params travel as a JSON string, not an object. The callback_id is cb-<method>, and the
        // answer must echo it as response_id.
        bridge.jsbCall(new JSONObject().put("method", method).put("params", params).put("callback_id", "cb-" + method).toString());
        // The answer is evaluated only after the main looper runs, so idling must come before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The answer JSON is taken from between the first (' and the last ') of the script; for
        // x('{"a":1}') that is {"a":1}.
        JSONObject answer = new JSONObject(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")));
        assertEquals("cb-" + method, answer.getString("response_id"));
        return answer.getJSONObject("params");
    }

    @Test
    public void thePageLoadsTheCashierWithTheSdkParams() {
        // The empty payInfo {} appears URL-encoded as %7B%7D.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("https://h5.test/cashier?sdk_version=1.1.0.6&user_unique_id=14_"));
        assertTrue(url.contains("out_pay_info_param=%7B%7D"));
    }

    @Test
    public void containerMethodsChangeThePage() throws Exception {
        // need_show false hides the title bar and answers code 1.
        assertEquals(1, call("showNav", "{\"need_show\":false}").getInt("code"));
        assertEquals(View.GONE, h5.titleBar.getVisibility());

        // enable false sets FLAG_SECURE on the window; params without enable clear it again.
        call("setScreenShotEnable", "{\"enable\":false}");
        assertTrue((h5.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        call("setScreenShotEnable", "{}");
        assertEquals(0, h5.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // with native close disabled, back goes to the page
        call("setContainer", "{\"disableNativeClose\":true}");
        h5.onBackPressed();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.contains("containerOnBackPressed"));
        assertFalse(h5.isFinishing());

        call("setPageReady", "{}");
        assertTrue(h5.pageReady);
    }

    @Test
    public void backBeforePageReadyAsksToStayThenCloses() {
        // Before setPageReady, the first back press only shows the retain dialog and the second
        // one finishes the activity.
        h5.onBackPressed();
        assertTrue(h5.retainDialogShown);
        assertFalse(h5.isFinishing());
        h5.onBackPressed();
        assertTrue(h5.isFinishing());
    }

    @Test
    public void getSettingsAnswersTheCachedConfig() throws Exception {
        new MelreVan(h5); // the SDK reads its settings through the context it was handed
        JSONObject empty = call("getSettings", "{\"merchant_id\":\"m9\",\"app_id\":\"a9\"}");
        assertEquals("settings is empty", empty.getString("msg"));

        // The cache key is the merchant id, the app id and sdk_conf_info joined with no separator
        // (m9 and a9 give m9a9sdk_conf_info). commit writes synchronously, so the next call
        // already sees the value.
        h5.getSharedPreferences("dy_pay_settings", Context.MODE_PRIVATE).edit()
                .putString("m9a9sdk_conf_info", "{\"login_opt\":2}").commit();
        JSONObject cached = call("getSettings", "{\"merchant_id\":\"m9\",\"app_id\":\"a9\"}");
        assertEquals(2, cached.getJSONObject("data").getInt("login_opt"));
        assertEquals(2, SettingsManager.INSTANCE.getSettings("m9", "a9").loginOpt);
    }

    @Test
    public void closeCallbackFinishesWithThePagesCode() throws Exception {
        // The page's code and msg come back as extras of a RESULT_OK result.
        call("closeCallback", "{\"code\":3,\"msg\":\"processing\"}");
        assertTrue(h5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());
        assertEquals(3, shadowOf(h5).getResultIntent().getIntExtra("code", -1));
        assertEquals("processing", shadowOf(h5).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void appMethodsOpenLinksOrReportTheMissingApp() throws Exception {
        // With the app missing, continuePay answers code 2 and leaves the activity open.
        JSONObject continuePay = call("continuePay", "{}");
        assertEquals(2, continuePay.getInt("code"));
        assertEquals("dou yin not installed", continuePay.getString("msg"));
        assertFalse(h5.isFinishing());

        // openAppSchema starts an activity whose data is the given url.
        call("openAppSchema", "{\"url\":\"wallet://open\"}");
        assertEquals("wallet://open", shadowOf(h5).getNextStartedActivity().getDataString());

        // no market and no browser here
        assertEquals("open app market failed", call("downloadDouyin", "{}").getString("msg"));

        // An unknown method sent without params still gets an answer, with code 0.
        bridge.jsbCall(new JSONObject().put("method", "nope").put("callback_id", "x").toString());
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.contains("\"code\":0"));
    }
}
