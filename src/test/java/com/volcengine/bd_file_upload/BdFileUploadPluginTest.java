/*
 * Sends requests over the hybrid-runtime channel as Dart would, and decodes the answers. callApi
 * runs engine requests against the application. Listened calls of a script interface come back to
 * Dart as onEvent calls. setTrackCustomHeader is answered by logging, and upload is answered as
 * not implemented.
 */
package com.volcengine.bd_file_upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvavia.goldsphere.DartSide;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The hybrid runtime's channel as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class BdFileUploadPluginTest {
    private static final String CHANNEL = "com.volcengine.hybrid_runtime";
    /**
     * Each test gets a fresh DartSide, whose received map collects, per channel, the calls made to
     * Dart.
     */
    private final DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);

    /** Sends one call as Dart does and decodes the answer. */
    private Object call(String method, String params) throws Exception {
        // The request string is wrapped as the params argument.
        return dart.call(CHANNEL, method, Collections.singletonMap("params", params));
    }

    private JSONObject callApi(String params) throws Exception {
        return JSON.parseObject((String) call("callApi", params));
    }

    @Test
    public void callApiRunsJavaCallsOnTheApplicationContext() throws Exception {
        // ApplicationContext answers as an instance reference, and its id is used in the next
        // request.
        String context = callApi("{callType:'var_get',serviceName:'any',memberName:'ApplicationContext'}")
                .getJSONObject("msg").getString("_instanceId");
        JSONObject ret = callApi("{callType:'instance_method_invoke',serviceName:'android.content.Context',_instanceId:'"
                + context + "',methodName:'getPackageName',args:[]}");
        // The package name shows that the context belongs to the running application.
        assertEquals("com.solvavia.goldsphere", ret.getString("msg"));
    }

    @Test
    public void listenedCallsOfAScriptInterfaceReachDartAsOnEvent() throws Exception {
        callApi("{callType:'new_instance',serviceName:'android.view.View$OnClickListener',_instanceId:'l',args:[['onClick']]}");
        // serviceName 'x' names no class; the instance is found by its id.
        callApi("{callType:'instance_method_invoke',serviceName:'x',_instanceId:'l',methodName:'onClick',args:[null]}");
        List<Object> toDart = dart.received.get(CHANNEL);
        // Exactly one call reaches Dart, for the single listened onClick.
        assertEquals(1, toDart.size());
        MethodCall call = (MethodCall) toDart.get(0);
        assertEquals("onEvent", call.method);
        assertEquals("emitEvent", call.argument("event"));
        JSONObject event = JSON.parseObject((String) call.argument("data"));
        assertEquals("instance_event_emit", event.getString("callType"));
        assertEquals("l", event.getString("_instanceId"));
        assertEquals("onClick", event.getString("serviceName"));
    }

    @Test
    public void trackHeadersGoToAppLogWithoutTheEngine() throws Exception {
        // setTrackCustomHeader answers null and logs the headers map under AppLogWrapper; only the
        // last line of that tag is checked.
        assertNull(call("callApi", "{methodName:'setTrackCustomHeader',args:[{appId:'1',headers:{h:1}}]}"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLogWrapper");
        assertEquals("custom headers now {h=1}", logs.get(logs.size() - 1).msg);
        // upload is answered as not implemented on this channel.
        assertEquals("not implemented", call("upload", "{}"));
    }
}
