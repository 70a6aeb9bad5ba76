package flutter.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.nio.ByteBuffer;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterUniSdkPluginTest {
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The SDK is one per process: each test's application gets its own files folder.
        DCUniMPSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new DCSDKInitConfig.Builder().build());
        engine.getDartExecutor().setDartSide((channel, message, reply) ->
                events.add((Map<String, Object>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        engine.getPlugins().add(new FlutterUniSdkPlugin());
        send(FlutterUniSdkPlugin.EVENT_CHANNEL_NAME, "listen", null);
    }

    private Object send(String channel, String method, Object args) {
        ByteBuffer[] answer = new ByteBuffer[1];
        engine.getDartExecutor().handleMessageFromDart(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), bytes -> answer[0] = bytes);
        return StandardMethodCodec.INSTANCE.decodeEnvelope(answer[0]);
    }

    private Object call(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return send(FlutterUniSdkPlugin.CHANNEL_NAME, method, args);
    }

    private String errorOf(String method, Object... keysAndValues) {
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
        assertNull(call("open", "appId", "__UNI__A", "launchId", "L1", "path", "pages/index", "scene", 1001));
        assertEquals(Map.of("type", "opened", "appId", "__UNI__A", "launchId", "L1"), events.get(0));
        assertEquals(true, call("isMiniAppInstalled", "appId", "__UNI__A"));
        assertEquals(true, call("sendEvent", "appId", "__UNI__A", "event", "hello", "data", Map.of("x", 1)));

        DCUniMPSDK.sendEventToHost("__UNI__A", "ask", new JSONObject("{\"q\":[1,2]}"), new DCUniMPJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data.toString());
            }
        });
        Map<String, Object> message = events.get(1);
        assertEquals("message", message.get("type"));
        assertEquals("L1", message.get("launchId"));
        assertEquals(Map.of("q", List.of(1, 2)), message.get("data"));
        String requestId = (String) message.get("requestId");
        assertNotNull(requestId);
        assertNull(call("respondToEvent", "requestId", requestId, "data", Map.of("ok", true)));
        assertEquals(List.of("{\"ok\":true}"), answers);
        assertEquals("CALLBACK_NOT_FOUND", errorOf("respondToEvent", "requestId", requestId));

        assertEquals(true, call("closeMiniApp", "appId", "__UNI__A"));
        assertEquals(Map.of("type", "closed", "appId", "__UNI__A", "launchId", "L1"), events.get(2));
        assertEquals(false, call("sendEvent", "appId", "__UNI__A", "event", "hello"));
        assertEquals(false, call("closeMiniApp", "appId", "__UNI__A"));
    }

    @Test
    public void aPackageIsReleasedOpenedAndDeleted() throws Exception {
        File wgt = File.createTempFile("app", ".wgt");
        Files.write(wgt.toPath(), new byte[] {1, 2, 3});
        assertEquals("FILE_NOT_FOUND", errorOf("openMiniAppFromWgt", "appId", "__UNI__B", "wgtPath", wgt.getPath() + ".x"));
        assertEquals(false, call("isMiniAppInstalled", "appId", "__UNI__B"));
        assertNull(call("openMiniAppFromWgt", "appId", "__UNI__B", "wgtFilePath", wgt.getPath()));
        assertEquals("opened", events.get(0).get("type"));
        assertNull(call("deleteMiniApp", "appId", "__UNI__B"));
        assertEquals(false, call("isMiniAppInstalled", "appId", "__UNI__B"));
    }

    @Test
    public void missingArgumentsAreRejected() {
        assertEquals("INVALID_ARGS", errorOf("open", "path", "pages/index"));
        assertEquals("INVALID_ARGS", errorOf("openMiniAppFromWgt", "appId", "__UNI__C"));
        assertEquals("INVALID_ARGS", errorOf("sendEvent", "appId", "__UNI__C"));
    }
}
