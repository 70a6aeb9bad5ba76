/*
 * Exercises the mini-app plugin from the Dart side. Method calls go over CHANNEL_NAME, and opened,
 * closed and message events come back on EVENT_CHANNEL_NAME, which setup subscribes to with listen
 * before any call. Events are kept in arrival order, so tests read them by index, and reading
 * index n waits until n + 1 events have come. Error replies arrive as FlutterException, which
 * errorOf turns into its code. A message the mini app sends to the host carries a requestId, and
 * respondToEvent uses it once to answer the waiting DCUniMPJSCallback, which writes the answer
 * into answers.
 */
package flutter.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solvavia.goldsphere.DartSide;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-app plugin as MainActivity registers it; the plugin initializes the SDK itself. */
@RunWith(RobolectricTestRunner.class)
public class FlutterUniSdkPluginTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own DartSide and answers
     * list.
     */
    private final DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
    /**
     * Holds the toString of each reply the mini app's callbacks receive, in order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        // Each test is a new app process, whose SDK the plugin has yet to initialize; the SDK is
        // one per process, so it forgets the last test's application.
        Field context = DCUniMPSDK.class.getDeclaredField("context");
        // The field is read by reflection, so setAccessible is needed before it can be written.
        context.setAccessible(true);
        context.set(DCUniMPSDK.getInstance(), null);
        // Subscribing before any method call means the first opened event lands at index 0.
        dart.call(FlutterUniSdkPlugin.EVENT_CHANNEL_NAME, "listen", null);
    }

    private Map<?, ?> event(int index) throws Exception {
        // Asks for index + 1 events within 5000 ms and takes the one at index; event(2), for
        // example, needs three events to have arrived.
        return (Map<?, ?>) dart.await(FlutterUniSdkPlugin.EVENT_CHANNEL_NAME, index + 1, 5_000).get(index);
    }

    private Object call(String method, Object... keysAndValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, a
        // key that is not a String throws ClassCastException, and a repeated key keeps the later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return dart.call(FlutterUniSdkPlugin.CHANNEL_NAME, method, args);
    }

    /**
     * Null means the call succeeded; otherwise the error's code is returned, such as
     * "INVALID_ARGS".
     */
    private String errorOf(String method, Object... keysAndValues) throws Exception {
        try {
            call(method, keysAndValues);
            return null;
        } catch (FlutterException e) {
            return e.code;
        }
    }

    @Test
    public void aMiniAppIsOpenedMessagedAndClosed() throws Exception {
        assertNull(call("initialize"));
        // The opened event echoes the appId and launchId passed here; path and scene are not
        // echoed.
        assertNull(call("open", "appId", "__UNI__A", "launchId", "L1", "path", "pages/index", "scene", 1001));
        assertEquals(Map.of("type", "opened", "appId", "__UNI__A", "launchId", "L1"), event(0));
        assertEquals(true, call("isMiniAppInstalled", "appId", "__UNI__A"));
        assertEquals(true, call("sendEvent", "appId", "__UNI__A", "event", "hello", "data", Map.of("x", 1)));

        // Stands in for the mini app sending "ask" to the host; its JSON object reaches Dart as a
        // Map and its array as a List, as the assertion below checks.
        DCUniMPSDK.sendEventToHost("__UNI__A", "ask", new JSONObject("{\"q\":[1,2]}"), new DCUniMPJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data.toString());
            }
        });
        Map<?, ?> message = event(1);
        assertEquals("message", message.get("type"));
        assertEquals("L1", message.get("launchId"));
        assertEquals(Map.of("q", List.of(1, 2)), message.get("data"));
        String requestId = (String) message.get("requestId");
        assertNotNull(requestId);
        // The Dart reply reaches the callback as JSON text, {"ok":true}.
        assertNull(call("respondToEvent", "requestId", requestId, "data", Map.of("ok", true)));
        assertEquals(List.of("{\"ok\":true}"), answers);
        // A requestId answers only once: the same id a second time gives CALLBACK_NOT_FOUND.
        assertEquals("CALLBACK_NOT_FOUND", errorOf("respondToEvent", "requestId", requestId));

        assertEquals(true, call("closeMiniApp", "appId", "__UNI__A"));
        assertEquals(Map.of("type", "closed", "appId", "__UNI__A", "launchId", "L1"), event(2));
        // Once the app is closed, sendEvent and a second closeMiniApp both answer false.
        assertEquals(false, call("sendEvent", "appId", "__UNI__A", "event", "hello"));
        assertEquals(false, call("closeMiniApp", "appId", "__UNI__A"));
    }

    @Test
    public void closingOneMiniAppKeepsTheOthersPendingCallbacks() throws Exception {
        call("initialize");
        call("open", "appId", "__UNI__A", "launchId", "L1", "path", "pages/index", "scene", 1001);
        call("open", "appId", "__UNI__B", "launchId", "L2", "path", "pages/index", "scene", 1001);
        DCUniMPSDK.sendEventToHost("__UNI__B", "ask", new JSONObject(), new DCUniMPJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data.toString());
            }
        });
        // Index 2 because the two opened events come first; the closed event for A is then index
        // 3.
        String requestId = (String) event(2).get("requestId");
        call("closeMiniApp", "appId", "__UNI__A");
        assertEquals("closed", event(3).get("type"));
        // Closing A must not drop B's waiting callback, so B can still be answered.
        assertNull(call("respondToEvent", "requestId", requestId, "data", Map.of("ok", true)));
        assertEquals(List.of("{\"ok\":true}"), answers);
    }

    @Test
    public void aPackageIsReleasedOpenedAndDeleted() throws Exception {
        File wgt = File.createTempFile("app", ".wgt");
        // Three arbitrary bytes give an existing file; the test follows release, open and delete,
        // not the package's contents.
        Files.write(wgt.toPath(), new byte[] {1, 2, 3});
        // The ".x" suffix names a file that does not exist.
        assertEquals("FILE_NOT_FOUND", errorOf("openMiniAppFromWgt", "appId", "__UNI__B", "wgtPath", wgt.getPath() + ".x"));
        assertEquals(false, call("isMiniAppInstalled", "appId", "__UNI__B"));
        assertNull(call("openMiniAppFromWgt", "appId", "__UNI__B", "wgtFilePath", wgt.getPath()));
        assertEquals("opened", event(0).get("type"));
        assertNull(call("deleteMiniApp", "appId", "__UNI__B"));
        assertEquals(false, call("isMiniAppInstalled", "appId", "__UNI__B"));
    }

    @Test
    public void missingArgumentsAreRejected() throws Exception {
        // Each call lacks keys that the successful calls above pass, and each is answered with
        // INVALID_ARGS.
        assertEquals("INVALID_ARGS", errorOf("open", "path", "pages/index"));
        assertEquals("INVALID_ARGS", errorOf("openMiniAppFromWgt", "appId", "__UNI__C"));
        assertEquals("INVALID_ARGS", errorOf("sendEvent", "appId", "__UNI__C"));
    }
}
