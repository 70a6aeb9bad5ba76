/*
 * Tests the script bridge of VolcApiEngine. The bridge takes a JSON request that names a callType,
 * a class and a member, performs it on Java classes and objects, and answers with JSON holding
 * status and msg. Instances created with new_instance are kept under the caller's _instanceId and
 * can be passed back as {_type:'instance'} arguments. destroy_instance also releases instances
 * that were passed as arguments, except those created as MANUAL. The requests use fastjson's
 * lenient syntax, with unquoted keys and single quotes.
 */
package com.volcengine.VolcApiEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.volcengine.VolcApiEngine.runtime.Spec;

import java.util.List;
import java.util.function.LongSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolcApiEngineTest {
    private VolcApiEngine engine;

    @Before
    public void setUp() {
        // The event sink ignores events; these tests read only the return values.
        engine = new VolcApiEngine(RuntimeEnvironment.getApplication(), (name, msg) -> { });
    }

    private JSONObject call(String json) {
        // Parses the engine's synchronous answer string.
        return JSON.parseObject(engine.callApi(json));
    }

    private String newPoint(String id, int x, int y) {
        JSONObject ret = call("{callType:'new_instance',serviceName:'android.graphics.Point',_instanceId:'" + id
                + "',args:[" + x + "," + y + "]}");
        assertEquals("success", ret.getString("status"));
        // Returns the id the engine reports; callers check that it equals the requested one.
        return ret.getJSONObject("msg").getString("_instanceId");
    }

    @Test
    public void createsAnObjectAndCallsItsMethodsAndFields() {
        String id = newPoint("p1", 1, 2);
        assertEquals("p1", id);
        // offset receives 3 and '4', and the string is converted for the int parameter. So x
        // becomes 1+3 = 4 and y becomes 2+4 = 6, before y is set to 10.
        assertEquals("success", call("{callType:'instance_method_invoke',serviceName:'android.graphics.Point',"
                + "_instanceId:'p1',methodName:'offset',args:[3,'4']}").getString("status"));
        call("{callType:'instance_member_set',serviceName:'android.graphics.Point',_instanceId:'p1',memberName:'y',args:[10]}");
        assertEquals(4, call("{callType:'instance_member_get',serviceName:'android.graphics.Point',_instanceId:'p1',memberName:'x'}")
                .getIntValue("msg"));
        assertEquals(10, call("{callType:'instance_member_get',serviceName:'android.graphics.Point',_instanceId:'p1',memberName:'y'}")
                .getIntValue("msg"));
    }

    @Test
    public void instanceArgumentsAreDecodedAndReleasedWithTheirUser() {
        call("{callType:'new_instance',serviceName:'android.graphics.Rect',_instanceId:'outer',args:[0,0,10,10]}");
        call("{callType:'new_instance',serviceName:'android.graphics.Rect',_instanceId:'inner',args:[1,1,2,2]}");
        call("{callType:'new_instance',serviceName:'android.graphics.Rect',_instanceId:'kept',_instanceType:'MANUAL',args:[1,1,3,3]}");
        JSONObject ret = call("{callType:'instance_method_invoke',serviceName:'android.graphics.Rect',_instanceId:'outer',"
                + "methodName:'contains',args:[{_type:'instance',_instanceId:'inner'}]}");
        // The instance argument is decoded to the stored inner Rect. (1,1,2,2) lies inside
        // (0,0,10,10), so contains answers true.
        assertEquals(Boolean.TRUE, ret.get("msg"));
        call("{callType:'instance_method_invoke',serviceName:'android.graphics.Rect',_instanceId:'outer',"
                + "methodName:'contains',args:[{_type:'instance',_instanceId:'kept'}]}");

        // Destroying outer also releases inner, which was passed to it, but not the MANUAL
        // instance kept, whose left stays 1.
        call("{callType:'destroy_instance',serviceName:'android.graphics.Rect',_instanceId:'outer'}");
        assertTrue(call("{callType:'instance_member_get',serviceName:'android.graphics.Rect',_instanceId:'inner',memberName:'left'}")
                .getString("msg").contains("can't find instance"));
        assertEquals(1, call("{callType:'instance_member_get',serviceName:'android.graphics.Rect',_instanceId:'kept',memberName:'left'}")
                .getIntValue("msg"));
    }

    @Test
    public void staticMethodsAndFieldsAreReachable() {
        // plain_api_call invokes a static method, and var_get reads a static field.
        assertEquals(42, call("{callType:'plain_api_call',serviceName:'java.lang.Integer',methodName:'parseInt',args:['42']}")
                .getIntValue("msg"));
        assertEquals(Integer.MAX_VALUE, call("{callType:'var_get',serviceName:'java.lang.Integer',memberName:'MAX_VALUE'}")
                .getIntValue("msg"));
    }

    @Test
    public void primitiveArrayResultsComeBackAsLists() {
        // trimStateSet([1,2,3], 2) returns an int array, which comes back as the JSON list [1, 2].
        assertEquals(List.of(1, 2), call("{callType:'plain_api_call',serviceName:'android.util.StateSet',"
                + "methodName:'trimStateSet',args:[[1,2,3],2]}").getJSONArray("msg"));
    }

    @Test
    public void aScriptListenerKeepsItsHashAndAnswersALong() {
        // new_instance on an interface creates a script-side implementation; the nested list names
        // the listened methods, none here.
        call("{callType:'new_instance',serviceName:'java.util.function.LongSupplier',_instanceId:'ls',args:[[]]}");
        LongSupplier supplier = (LongSupplier) engine.msgClient.proto.decodeInstance("ls");
        // The implementation answers hashCode with the same value on every call, and getAsLong
        // answers 0.
        assertEquals(supplier.hashCode(), supplier.hashCode());
        assertEquals(0L, supplier.getAsLong());
    }

    @Test
    public void registeredVariablesComeFirst() {
        // The registered supplier is found for 'answer' first, so the serviceName 'any' does not
        // need to name a class.
        engine.msgClient.proto.variableManager.registerVar("answer", args -> "forty-two");
        assertEquals("forty-two", call("{callType:'var_get',serviceName:'any',memberName:'answer'}").getString("msg"));
    }

    @Test
    public void destroyedInstancesCanNoLongerBeUsed() {
        newPoint("gone", 0, 0);
        call("{callType:'destroy_instance',serviceName:'android.graphics.Point',_instanceId:'gone'}");
        JSONObject ret = call("{callType:'instance_member_get',serviceName:'android.graphics.Point',_instanceId:'gone',memberName:'x'}");
        assertEquals("failed", ret.getString("status"));
        // A destroyed id is still recognised, so the failure says destroyed rather than the "can't
        // find instance" of an unknown id.
        assertTrue(ret.getString("msg").contains("destroyed"));
    }

    @Test
    public void failuresComeBackAsFailedReturns() {
        // Errors come back as answers rather than exceptions: an unknown class, input that is not
        // JSON and a failing static call all yield status failed.
        assertTrue(call("{callType:'new_instance',serviceName:'no.such.Clazz',_instanceId:'x',args:[]}").getString("msg")
                .contains("invalid class name"));
        assertEquals("failed", call("not json").getString("status"));
        Spec.Return[] async = new Spec.Return[1];
        // The callback overload delivers the Return; the test reads it right after the call, so it
        // must arrive before callApi returns.
        engine.callApi("{callType:'plain_api_call',serviceName:'java.lang.Integer',methodName:'parseInt',args:['x']}",
                ret -> async[0] = ret);
        assertEquals("failed", async[0].status);
    }
}
