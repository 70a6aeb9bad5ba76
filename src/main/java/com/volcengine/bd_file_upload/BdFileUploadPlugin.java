/*
 * Flutter plugin that bridges Dart to the native API engine over the com.volcengine.hybrid_runtime
 * method channel. Attaching creates the channel, then a VolcApiEngine with this plugin as its
 * event receiver, then registers native variables on the engine's message client. Dart sends
 * callApi with a JSON params string, which is passed to the engine, except for a
 * setTrackCustomHeader call, which is handled here by setting custom headers on the AppLog
 * instance. Engine events flow back to Dart as onEvent channel calls until the plugin is detached.
 */
package com.volcengine.bd_file_upload;

import android.util.Log;

import com.prirovio.common.applog.AppLogWrapper;
import com.volcengine.VolcApiEngine.IEventReceiver;
import com.volcengine.VolcApiEngine.VolcApiEngine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.applog.IAppLogInstance;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * BdFileUploadPlugin
 */
public class BdFileUploadPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, IEventReceiver {
    /**
     * Set to null on detach; OnEvent checks it to stop forwarding events.
     */
    private MethodChannel channel;
    private VolcApiEngine apiEngine;
    private final static String Tag = "BdFileUploadPlugin";

    /**
     * Called by the engine; sends an event and data map to Dart through onEvent, and drops the
     * event once the channel is gone.
     */
    @Override
    public void OnEvent(String eventName, String msg) {
        if (channel != null) {
            Map<String, String> map = new HashMap<>();
            map.put("event", eventName);
            map.put("data", msg);
            channel.invokeMethod("onEvent", map);
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.volcengine.hybrid_runtime");
        this.channel.setMethodCallHandler(this);
        this.apiEngine = new VolcApiEngine(flutterPluginBinding.getApplicationContext(), this);
        // Has to follow engine construction, since it registers on the engine's msgClient.
        NativeVariableManager.init(apiEngine.msgClient, flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Only the channel is released; apiEngine stays referenced.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Only callApi is handled; any other method name is answered with notImplemented.
        switch (call.method) {
            case "callApi":
                String jsonParams = (String) call.argument("params");

                // Check if this is a setTrackCustomHeader call
                if (jsonParams != null && jsonParams.contains("setTrackCustomHeader")) {
                    // The substring test only lets most calls skip parsing; the parsed methodName
                    // decides, so a call that merely mentions the text elsewhere falls through to
                    // the engine.
                    try {
                        JSONObject params = new JSONObject(jsonParams);
                        String methodName = params.optString("methodName");

                        // From here the call is answered with success(null) whatever happens to
                        // the headers, unless a JSON error escapes to the outer catch.
                        if ("setTrackCustomHeader".equals(methodName)) {
                            JSONArray args = params.optJSONArray("args");

                            if (args != null && args.length() > 0) {
                                // The first argument must be an object; otherwise getJSONObject
                                // throws, the outer catch logs it, and the call goes on to the
                                // engine.
                                JSONObject headerConfig = args.getJSONObject(0);
                                // optString yields an empty string when appId is missing; the
                                // value is only checked here and not used further.
                                String appId = headerConfig.optString("appId");

                                if (appId != null && !appId.isEmpty()) {
                                    try {
                                        IAppLogInstance appLogInstance = AppLogWrapper.getAppLogInstance();

                                        // A null AppLog instance makes the headers be skipped
                                        // without a log.
                                        if (appLogInstance != null) {
                                            JSONObject headersJson = headerConfig.optJSONObject("headers");
                                            if (headersJson != null) {
                                                // Convert JSONObject to Map<String, Object> format
                                                HashMap<String, Object> headersMap = new HashMap<>();
                                                // names() is null for an empty headers object, and
                                                // then setCustomHeaders is not called;
                                                // {"a":"1","b":"2"} becomes the map a=1, b=2.
                                                JSONArray headerKeys = headersJson.names();

                                                if (headerKeys != null) {
                                                    for (int i = 0; i < headerKeys.length(); i++) {
                                                        String key = headerKeys.getString(i);
                                                        String value = headersJson.getString(key);
                                                        headersMap.put(key, value);
                                                    }

                                                    // Call setCustomHeaders with Map<String, Object> parameter
                                                    appLogInstance.setCustomHeaders(headersMap);
                                                }
                                            }
                                        }
                                    } catch (Exception setHeaderError) {
                                        // A failure while setting headers is logged and the call
                                        // is still answered with success.
                                        Log.w(Tag, "Failed to set headers using AppLogWrapper: " + setHeaderError.getMessage(), setHeaderError);
                                    }
                                } else {
                                    Log.w(Tag, "AppId is null or empty");
                                }
                            } else {
                                Log.w(Tag, "Args array is empty or null");
                            }

                            // Return success for setTrackCustomHeader
                            result.success(null);
                            return; // Exit early for setTrackCustomHeader
                        }
                    } catch (Exception parseError) {
                        // After logging, the raw params string is passed to the engine below.
                        Log.e(Tag, "Error parsing setTrackCustomHeader params: " + parseError.getMessage(), parseError);
                    }
                }

                // For non-setTrackCustomHeader calls, use normal API calling logic
                try {
                    // The engine's return value goes straight to Dart; a thrown exception becomes
                    // a CALL_API_ERROR error carrying its message.
                    result.success(apiEngine.callApi(jsonParams));
                } catch (Exception e) {
                    result.error("CALL_API_ERROR", e.getMessage(), null);
                }
                break;
            default:
                result.notImplemented();
                break;
        }

    }
}
