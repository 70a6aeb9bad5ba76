/*
 * Tests the floating-window helper, a shared singleton, both as a script drives it over the
 * hybrid-runtime channel and as Java drives it directly. Opening records a request for
 * FloatingWindowService. The test starts the service from that intent, after which a SurfaceView
 * is shown whose buttons report to the listener. Overlay permission is set through ShadowSettings,
 * and without it the listener's onRequestOverlayPermission decides whether the helper's
 * AssistantActivity is launched. tearDown destroys the singleton after every test.
 */
package com.volcengine.VolcApiEngine.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvavia.goldsphere.DartSide;
import com.volcengine.VolcApiEngine.R;
import com.volcengine.VolcApiEngine.VolcApiEngine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same instance the script reaches through plain_api_call getInstance, so the test
     * can inspect what the script did.
     */
    private final FloatingWindowHelper helper = FloatingWindowHelper.getInstance();

    /** Records what reaches the listener, one line per call. */
    private static class Recorder implements IFloatingWindowHelper.Listener {
        /**
         * Entries are kept in call order; a view entry carries the view's id, or null.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * This is what onRequestOverlayPermission answers; it stays false unless a test sets it.
         */
        boolean allowRequest;
        public void onOpenFloatingWindowResult(int code, Map<String, Object> extraData) { calls.add("result " + code); }
        public void onCloseFloatingWindow(Map<String, Object> extraData) { calls.add("close"); }
        public void onClickFloatingWindow(Context context) { calls.add("click"); }
        public void onClickFloatingWindowCloseBtn(Context context) { calls.add("closeBtn"); }
        public void onClickFloatingWindowRestoreBtn(Context context) { calls.add("restoreBtn"); }
        public void onFloatingWindowScale(Context c, boolean s, int w, int h, int fw, int fh) { calls.add("scale"); }
        public void onWindowViewUpdate(View view) { calls.add("view " + (view == null ? null : view.getId())); }
        public void onCustomBtnClick(Context context, String id, Map<String, Object> extraData) { calls.add("btn " + id); }
        public boolean onRequestOverlayPermission() { return allowRequest; }
    }

    @After
    public void tearDown() {
        // Destroying the singleton keeps this test's window and listener from carrying into the
        // next test.
        helper.destroy();
    }

    /** Starts the service the helper asked for, as the system would. */
    private ServiceController<FloatingWindowService> startRequestedService() {
        // Robolectric records started services instead of running them, so the requested intent is
        // taken from the shadow application; the test fails if none was requested.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        // create followed by startCommand(0, 1) plays the system's part, with flags 0 and start id
        // 1.
        return Robolectric.buildService(FloatingWindowService.class, intent).create().startCommand(0, 1);
    }

    private static IFloatingWindowHelper.Config config(float ratio) {
        IFloatingWindowHelper.Config config = new IFloatingWindowHelper.Config();
        // Only aspectRatio is set; every other field keeps Config's default.
        config.aspectRatio = ratio;
        return config;
    }

    /** A hybrid-runtime call as Dart makes it, through the channel MainActivity registers. */
    private static JSONObject callApi(DartSide dart, String params) throws Exception {
        // The request goes as the params argument, and the answer is a JSON string.
        return JSON.parseObject((String) dart.call("com.volcengine.hybrid_runtime", "callApi", Collections.singletonMap("params", params)));
    }

    /** What the script's listener heard, in order: one entry per listened call, its JSON. */
    private static List<JSONObject> heard(DartSide dart, int count) throws Exception {
        List<JSONObject> heard = new ArrayList<>();
        // Waits up to 5 s for count calls from the runtime to Dart, then parses each call's data
        // argument.
        for (Object call : dart.await("com.volcengine.hybrid_runtime", count, 5_000)) {
            heard.add(JSON.parseObject((String) ((MethodCall) call).argument("data")));
        }
        return heard;
    }

    @Test
    public void aScriptOpensTheWindowWhoseServiceShowsItAndReportsItsButtons() throws Exception {
        // Overlay permission is granted, so the open does not reach the permission request.
        ShadowSettings.setCanDrawOverlays(true);
        DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
        String pip = "com.volcengine.VolcApiEngine.pip.";
        // The five listed method names are the calls this listener forwards to Dart; the test
        // later expects exactly these, in this order.
        callApi(dart, "{callType:'new_instance',serviceName:'" + pip + "IFloatingWindowHelper$Listener',_instanceId:'lst',"
                + "args:[['onOpenFloatingWindowResult','onWindowViewUpdate','onCustomBtnClick','onClickFloatingWindowCloseBtn',"
                + "'onCloseFloatingWindow']]}");
        // The helper's id is taken from the engine's answer, not chosen by the test.
        String helperId = callApi(dart, "{callType:'plain_api_call',serviceName:'" + pip
                + "FloatingWindowHelper',methodName:'getInstance',args:[]}").getJSONObject("msg").getString("_instanceId");
        callApi(dart, "{callType:'instance_method_invoke',serviceName:'" + pip + "FloatingWindowHelper',_instanceId:'"
                + helperId + "',methodName:'setEventListener',args:[{_type:'instance',_instanceId:'lst'}]}");
        callApi(dart, "{callType:'new_instance',serviceName:'" + pip + "IFloatingWindowHelper$Config',_instanceId:'cfg',args:[]}");
        callApi(dart, "{callType:'instance_member_set',serviceName:'" + pip + "IFloatingWindowHelper$Config',_instanceId:'cfg',"
                + "memberName:'aspectRatio',args:[1.5]}");
        // The arguments are the ApplicationContext variable, the cfg instance, and a map that
        // comes back as the extraData of the open result.
        JSONObject ret = callApi(dart, "{callType:'instance_method_invoke',serviceName:'" + pip + "FloatingWindowHelper',_instanceId:'"
                + helperId + "',methodName:'openFloatingWindow',args:[{_type:'variable',_varName:'ApplicationContext'},"
                + "{_type:'instance',_instanceId:'cfg'},{video:'v1'}]}");
        assertEquals("success", ret.getString("status"));
        // The open reached the singleton the test holds, with the aspect ratio of 1.5 set through
        // the member write.
        assertTrue(helper.isOpen());
        assertEquals(1.5f, helper.getConfig().aspectRatio, 0.001f);

        // The window view exists only once the requested service has started.
        ServiceController<FloatingWindowService> service = startRequestedService();
        assertTrue(helper.getCurrentView() instanceof SurfaceView);
        assertEquals(R.id.surface_view, helper.getCurrentView().getId());
        View root = helper.getCurrentView().getRootView();
        // play_btn is reported as onCustomBtnClick with id 'play'. close_btn is reported as
        // onClickFloatingWindowCloseBtn, then onCloseFloatingWindow, and it leaves the helper
        // closed.
        root.findViewById(R.id.play_btn).performClick();
        root.findViewById(R.id.close_btn).performClick();
        assertFalse(helper.isOpen());
        service.destroy();

        List<JSONObject> heard = heard(dart, 5);
        List<String> calls = new ArrayList<>();
        heard.forEach(call -> calls.add(call.getString("serviceName")));
        assertEquals(List.of("onOpenFloatingWindowResult", "onWindowViewUpdate", "onCustomBtnClick",
                "onClickFloatingWindowCloseBtn", "onCloseFloatingWindow"), calls);
        // The open that succeeded reports code 0, and its second argument is the map passed as
        // extraData.
        assertEquals(0, heard.get(0).getJSONArray("args").getIntValue(0));
        assertEquals("v1", heard.get(0).getJSONArray("args").getJSONObject(1).getString("video"));
        // The button id is the second argument of onCustomBtnClick.
        assertEquals("play", heard.get(2).getJSONArray("args").getString(1));
    }

    @Test
    public void aRepeatedOpenUpdatesOrReportsUnchanged() {
        ShadowSettings.setCanDrawOverlays(true);
        Recorder recorder = new Recorder();
        helper.setEventListener(recorder);
        helper.openFloatingWindow(app, config(1f), null);
        startRequestedService();
        helper.openFloatingWindow(app, config(1f), null);
        helper.openFloatingWindow(app, config(2f), null);
        // The first open reports 0, then the view once the service runs. The identical second
        // config reports 3. The config with ratio 2 reports 0 again and replaces the stored
        // config.
        assertEquals(List.of("result 0", "view " + R.id.surface_view, "result 3", "result 0"), recorder.calls);
        assertEquals(2f, helper.getConfig().aspectRatio, 0.001f);
    }

    @Test
    public void closingRemembersTheWindowForTheNextOpen() {
        ShadowSettings.setCanDrawOverlays(true);
        IFloatingWindowHelper.Config first = config(1f);
        // With rememberState set, closing stores the window's position for a later open that also
        // sets rememberState.
        first.rememberState = true;
        helper.openFloatingWindow(app, first, null);
        ServiceController<FloatingWindowService> service = startRequestedService();
        // The state is read while the window is shown; its indices 0 and 1 are compared below with
        // the x and y of the next config.
        int[] shown = service.get().getWindowState();
        helper.closeFloatingWindow(app);
        service.destroy();

        IFloatingWindowHelper.Config second = config(1f);
        second.rememberState = true;
        helper.openFloatingWindow(app, second, null);
        assertTrue(shown[1] != 300);
        // The second open writes the remembered position into the config it was given.
        assertEquals(shown[0], second.x);
        assertEquals(shown[1], second.y);
    }

    @Test
    public void aStickyRestartWithoutIntentStopsTheService() {
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class).create().get();
        // Started with a null intent, as the system does when it restarts a sticky service, the
        // service stops itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionTheListenerDecides() {
        ShadowSettings.setCanDrawOverlays(false);
        Recorder recorder = new Recorder();
        helper.setEventListener(recorder);
        helper.openFloatingWindow(app, config(1f), null);
        // Without permission and with the listener declining, the open reports 2 and the helper
        // stays closed.
        assertEquals(List.of("result 2"), recorder.calls);
        assertFalse(helper.isOpen());

        recorder.allowRequest = true;
        helper.openFloatingWindow(app, config(1f), null);
        // When the listener allows the request, the open launches the helper's AssistantActivity
        // instead.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingWindowHelper.AssistantActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aScriptListenerWithoutAnswerDeclinesThePermissionRequest() {
        ShadowSettings.setCanDrawOverlays(false);
        List<String> events = new ArrayList<>();
        // Engine events are collected as JSON strings, in order.
        VolcApiEngine engine = new VolcApiEngine(app, (name, msg) -> events.add(msg));
        engine.callApi("{callType:'new_instance',serviceName:'com.volcengine.VolcApiEngine.pip.IFloatingWindowHelper$Listener',"
                + "_instanceId:'quiet',args:[['onOpenFloatingWindowResult']]}");
        // The script listener does not list onRequestOverlayPermission, so the request counts as
        // declined and result 2 reaches the script as the first event.
        helper.setEventListener((IFloatingWindowHelper.Listener) engine.msgClient.proto.decodeInstance("quiet"));
        helper.openFloatingWindow(app, config(1f), null);
        assertEquals(2, JSON.parseObject(events.get(0)).getJSONArray("args").getIntValue(0));
    }
}
