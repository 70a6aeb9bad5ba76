/*
 * Runs one pay flow of the MelreVan SDK end to end under Robolectric. Settings requests go to a
 * local MockWebServer. The host Activity's pay call starts the entrance page, which starts the H5
 * cashier for a result, and scripted bridge calls are fed to the cashier's JsBridge. Control
 * passes between pages by reading the intent each page started and building the next Activity from
 * it, with the main looper idled in between. The input JSON supplies the settings body, the
 * payInfo map and the list of bridge calls.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;
import com.ss.android.melrevan.activity.MelreVanH5Activity;
import com.ss.android.melrevan.api.MelreVan;
import com.ss.android.melrevan.webview.JsBridge;

import network.RequestRunnable;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The MelreVan pay SDK as an app calls it, on the input file named by -Dmelrevan.input:
 * pay with no wallet app installed, play the H5 cashier's JS bridge calls, print what the page
 * and the app's callback get; then the same order again, and an empty payInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class MelreVanExample {

    @Test
    public void run() throws Exception {
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("melrevan.input", "examples/melrevan/pay.json")))));
        MockWebServer server = new MockWebServer();
        // MockWebServer hands out queued responses one per request, so up to four settings
        // requests get the same body.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(input.getJSONObject("settings").toString()));
        }
        server.start();
        // the settings server is this machine's
        RequestRunnable.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(server.url(chain.request().url().encodedPath())).build())).build();
        // Advances the main looper clock by ten seconds, running anything scheduled in that span,
        // before the pay flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> payInfo = new HashMap<>();
        JSONObject info = input.getJSONObject("payInfo");
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString turns each payInfo value into a string, whatever its JSON type.
            payInfo.put(key, info.getString(key));
        }
        new MelreVan(app).pay(payInfo, result -> System.out.println("callback result: " + result), true);

        Intent entranceIntent = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + entranceIntent.getComponent().getShortClassName());
        MelreVanEntranceActivity entrance = Robolectric.buildActivity(MelreVanEntranceActivity.class, entranceIntent).setup().get();
        ShadowActivity.IntentForResult h5Start = null;
        // Polls up to 250 times at 20 ms, about five seconds, for the entrance page to start the
        // cashier for a result. If it never does, h5Start stays null and the next line throws.
        for (int i = 0; i < 250 && h5Start == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            h5Start = shadowOf(entrance).getNextStartedActivityForResult();
        }
        System.out.println("no wallet app -> H5 cashier, request " + h5Start.requestCode + ", url " + h5Start.intent.getStringExtra("url"));

        MelreVanH5Activity h5 = Robolectric.buildActivity(MelreVanH5Activity.class, h5Start.intent).setup().get();
        WebView webView = h5.dyJsWebView.getWebView();
        System.out.println("page loads: " + shadowOf(webView).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("MelreVanJsBridge");
        JSONArray calls = input.getJSONArray("bridge");
        for (int i = 0; i < calls.length(); i++) {
            bridge.jsbCall(calls.getJSONObject(i).toString());
            shadowOf(Looper.getMainLooper()).idle();
            // getLastEvaluatedJavascript returns the most recent script, so a call that evaluates
            // nothing prints the previous script again.
            System.out.println("jsbCall " + calls.getJSONObject(i).getString("method") + " -> " + shadowOf(webView).getLastEvaluatedJavascript());
        }
        if (h5.isFinishing()) {
            // the finished page's result goes back to the entrance page that started it
            shadowOf(entrance).receiveResult(h5Start.intent, shadowOf(h5).getResultCode(), shadowOf(h5).getResultIntent());
        }

        // Printing without a newline lets a callback that runs during the pay call finish this
        // line.
        System.out.print("same order again: ");
        new MelreVan(app).pay(payInfo, result -> System.out.println("callback result: " + result), true);
        System.out.print("empty payInfo: ");
        new MelreVan(app).pay(new HashMap<>(), result -> System.out.println("callback result: " + result), true);
        server.shutdown();
    }
}
