package com.volcengine.bd_file_upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BdFileUploadPluginTest {
    private static final String CHANNEL = "com.volcengine.hybrid_runtime";
    private final List<MethodCall> toDart = new ArrayList<>();
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getDartExecutor().setDartSide((channel, message, reply) ->
                toDart.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message)));
        engine.getPlugins().add(new BdFileUploadPlugin());
    }

    /** Sends one call as Dart does and decodes the answer; null for notImplemented. */
    private Object call(String method, String params) {
        ByteBuffer[] answer = new ByteBuffer[1];
        engine.getDartExecutor().handleMessageFromDart(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(
                new MethodCall(method, Collections.singletonMap("params", params))), bytes -> answer[0] = bytes);
        return answer[0] == null ? "not implemented" : StandardMethodCodec.INSTANCE.decodeEnvelope(answer[0]);
    }

    private JSONObject callApi(String params) {
        return JSON.parseObject((String) call("callApi", params));
    }

    @Test
    public void callApiRunsJavaCallsOnTheApplicationContext() {
        String context = callApi("{callType:'var_get',serviceName:'any',memberName:'ApplicationContext'}")
                .getJSONObject("msg").getString("_instanceId");
        JSONObject ret = callApi("{callType:'instance_method_invoke',serviceName:'android.content.Context',_instanceId:'"
                + context + "',methodName:'getPackageName',args:[]}");
        assertEquals("com.solvavia.goldsphere", ret.getString("msg"));
    }

    @Test
    public void engineEventsReachDartAsOnEvent() {
        callApi("{callType:'new_instance',serviceName:'java.lang.Runnable',_instanceId:'r',args:[['run']]}");
        callApi("{callType:'new_instance',serviceName:'android.view.View$OnClickListener',_instanceId:'l',args:[['onClick']]}");
        callApi("{callType:'instance_method_invoke',serviceName:'x',_instanceId:'l',methodName:'onClick',args:[null]}");
        assertEquals(1, toDart.size());
        assertEquals("onEvent", toDart.get(0).method);
        assertEquals("emitEvent", toDart.get(0).argument("event"));
        assertEquals("l", JSON.parseObject((String) toDart.get(0).argument("data")).getString("_instanceId"));
    }

    @Test
    public void trackHeadersAreAnsweredWithoutTheEngine() {
        assertNull(call("callApi", "{methodName:'setTrackCustomHeader',args:[{appId:'1',headers:{h:1}}]}"));
        assertEquals("not implemented", call("upload", "{}"));
    }
}
