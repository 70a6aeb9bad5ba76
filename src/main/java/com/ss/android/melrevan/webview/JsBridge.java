/*
 * Turns JSON calls from page script into native handler calls and answers each one with a JSON
 * string sent through H5ContainerCallback.sendMessageToJs. jsbCall parses the request. invoke
 * looks up the handler class by name, creates a fresh instance and passes it the Activity, the
 * parsed params and a JsbCallback. Handler results go out through respond, whose outer code is 1.
 * An unknown method name or any thrown exception goes out through reply, whose outer code is 0.
 */
package com.ss.android.melrevan.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.webview.methods.CheckDouyinInstalledMethod;
import app.webview.methods.CloseActivityMethod;
import app.webview.methods.ExitWebViewMethod;
import app.webview.methods.GetSettingsMethod;
import app.webview.methods.OpenAppMarketMethod;
import app.webview.methods.OpenSchemeMethod;
import app.webview.methods.SetNativeCloseMethod;
import app.webview.methods.SetSecureFlagMethod;
import app.webview.methods.ShowTitleBarMethod;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge: dispatches calls from the page to registered native methods
 * and sends their results back through the container callback.
 */
public final class JsBridge {

    /**
     * Held weakly so the bridge does not keep the Activity alive; once it is collected, get()
     * returns null and handlers receive null.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Built by mapOf and read-only. Each class is created reflectively, so every class needs an
     * accessible no-argument constructor.
     */
    public final Map<String, Class<? extends JsbMethod>> methodMap;

    public final H5ContainerCallback callback;

    @JavascriptInterface
    public final void jsbCall(@NotNull String params) {
        try {
            JSONObject request = new JSONObject(params);
            // optString returns "" for a missing key, so a request without "method" reaches the
            // not-registered reply, and one without "callback_id" gets "" as its response_id.
            String method = request.optString("method");
            String bizParams = request.optString("params");
            String callbackId = request.optString("callback_id");
            this.invoke(method, bizParams, callbackId);
        } catch (Throwable throwable) {
            String stackTrace = Log.getStackTraceString(throwable);
            this.reply(stackTrace, new JSONObject(), "");
        }

    }

    public final void invoke(String method, String bizParams, final String callbackId)
            throws IllegalAccessException, InstantiationException, JSONException {

        // Success and failure are forwarded the same way, so only the code argument tells the page
        // which one happened. A null params becomes an empty object.
        final JsbCallback jsbCallback = new JsbCallback() {
            @Override
            public void onSuccess(@NotNull String msg, int code, @Nullable JSONObject params) {
                JsBridge.respond(JsBridge.this, code, msg, params == null ? new JSONObject() : params, callbackId);
            }

            @Override
            public void onFailure(@NotNull String msg, int code, @Nullable JSONObject params) {
                JsBridge.respond(JsBridge.this, code, msg, params == null ? new JSONObject() : params, callbackId);
            }
        };
        // A nested object is returned by optString as its JSON text and is parsed again here. For
        // example, {"method":"showNav","params":{"show":true}} gives the handler {"show":true}.
        JSONObject params = bizParams.length() == 0 ? new JSONObject() : new JSONObject(bizParams);
        Class<? extends JsbMethod> methodClass = this.methodMap.get(method);

        JsbMethod jsbMethod = null;
        if (methodClass != null) {
            // A new handler instance is made for every call, so handler fields carry no state
            // between calls.
            jsbMethod = methodClass.newInstance();
        }

        if (jsbMethod == null) {
            this.reply("jsb方法未注册", new JSONObject(), callbackId);
        } else {

            jsbMethod.handle(this.activityRef.get(), params, jsbCallback);
        }
    }

    // Sends a successful bridge response whose "params" carry the method's code, message and data.
    public static final void respond(JsBridge bridge, int code, String msg, JSONObject data, String callbackId) {

        JSONObject params = new JSONObject();
        Integer codeValue = code;

        // Each field is put separately so that one failure does not drop the others.
        try {
            params.put("code", codeValue);
        } catch (Exception ignored) {
        }

        try {
            params.put("msg", msg);
        } catch (Exception ignored) {
        }

        try {
            params.put("data", data);
        } catch (Exception ignored) {
        }

        JSONObject result = new JSONObject();

        try {
            // The outer envelope reports code 1 "success" even for onFailure. For example,
            // onFailure("denied", 2, null) yields params {"code":2,"msg":"denied","data":{}}.
            result.put("code", 1);
            result.put("msg", "success");
            result.put("timestamp", System.currentTimeMillis());
            result.put("response_id", callbackId);
            result.put("params", params);
        } catch (JSONException ignored) {
        }

        bridge.callback.sendMessageToJs(result.toString());
    }

    // Sends an error response (code 0) with the given message.
    public final void reply(String msg, JSONObject params, String callbackId) {

        JSONObject result = new JSONObject();
        try {
            // Code 0 marks bridge-level errors, as opposed to handler results, which come from
            // respond with outer code 1.
            result.put("code", 0);
            result.put("msg", msg);
            result.put("timestamp", System.currentTimeMillis());
            result.put("response_id", callbackId);
            result.put("params", params);
        } catch (JSONException ignored) {
        }

        this.callback.sendMessageToJs(result.toString());
    }

    public JsBridge(@NotNull Activity activity, @NotNull H5ContainerCallback callback) {
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
        // Page-facing names map to handler classes. Any name not listed here gets the
        // not-registered reply.
        this.methodMap = MapsKt.mapOf(TuplesKt.to("closeCallback", CloseActivityMethod.class), TuplesKt.to("continuePay", CheckDouyinInstalledMethod.class), TuplesKt.to("downloadDouyin", OpenAppMarketMethod.class), TuplesKt.to("openAppSchema", OpenSchemeMethod.class), TuplesKt.to("setContainer", SetNativeCloseMethod.class), TuplesKt.to("setScreenShotEnable", SetSecureFlagMethod.class), TuplesKt.to("setPageReady", ExitWebViewMethod.class), TuplesKt.to("getSettings", GetSettingsMethod.class), TuplesKt.to("showNav", ShowTitleBarMethod.class));
    }

}
