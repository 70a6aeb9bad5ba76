/*
 * Bridges a Flutter app to the UniMP mini-app SDK on Android. Calls on one method channel
 * initialize the SDK, check, unpack, open, close and delete mini apps, and pass messages, while a
 * second event channel streams lifecycle and message events back to Dart. Both open paths run
 * ensureInitialized, which also installs the SDK's close and event callbacks, and then
 * openMiniAppInternal, which records the instance and launch id per appId. SDK callbacks are moved
 * onto the main thread by postToMainThread before they touch the HashMaps, which have no locking
 * of their own. A mini app's JS callback is parked under a random request id until Dart answers it
 * through respondToEvent, or is dropped when that app closes.
 */
package com.example.flutter_uni_sdk_plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three roles at once: engine attach and detach hooks, the handler for every method-channel
 * call, and the stream handler whose sink carries events to Dart.
 */
public final class FlutterUniSdkPlugin
implements FlutterPlugin,
MethodChannel.MethodCallHandler,
EventChannel.StreamHandler {
    public MethodChannel methodChannel;
    public EventChannel eventChannel;
    public Context context;
    @NonNull
    public final HashMap<String, IUniMP> mpInstances = new HashMap();
    @NonNull
    public final HashMap<String, String> launchIds = new HashMap();
    @NonNull
    public final HashMap<String, DCUniMPJSCallback> callbacks = new HashMap();
    @NonNull
    private final HashMap<String, String> callbackAppIds = new HashMap();
    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    public EventChannel.EventSink eventSink;
    @NonNull
    public static final String TAG = "FlutterUniSdkPlugin";
    @NonNull
    public static final String CHANNEL_NAME = "flutter_uni_sdk_plugin";
    @NonNull
    public static final String EVENT_CHANNEL_NAME = "flutter_uni_sdk_plugin/events";
    /**
     * Empty holder whose only constructor is private; it carries no state.
     */
    @NonNull
    public static final Companion Companion = new Companion();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Log.d(TAG, "[Android] attached to Flutter engine");
        // The application context outlives activities, and the SDK's initialize, openUniMP and
        // getAppBasePath calls all receive it.
        Context context = binding.getApplicationContext();
        this.context = context;
        this.methodChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel = new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL_NAME);
        this.eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Log.d(TAG, "[Android] detached from Flutter engine");
        // Unhooking both handlers and clearing all bookkeeping lets a later attach start from
        // empty maps; request ids held by Dart from before this point then get CALLBACK_NOT_FOUND.
        this.methodChannel.setMethodCallHandler(null);
        this.eventChannel.setStreamHandler(null);
        this.eventSink = null;
        this.callbacks.clear();
        this.callbackAppIds.clear();
        this.launchIds.clear();
        this.mpInstances.clear();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // "open" and "openMiniApp" are aliases for the same handler, and "openMiniAppFromWgt"
        // first unpacks a WGT package and then opens it. A null or unknown method name falls
        // through to notImplemented.
        String method = call.method;
        if (method != null) {
            try {
                switch (method) {
                    case "respondToEvent":
                        this.respondToEvent(call, result);
                        return;
                    case "openMiniAppFromWgt":
                        this.releaseWgt(call, result);
                        return;
                    case "isMiniAppInstalled":
                        this.isMiniAppInstalled(call, result);
                        return;
                    case "closeMiniApp":
                        this.closeApp(call, result);
                        return;
                    case "sendEvent":
                        this.sendEvent(call, result);
                        return;
                    case "open":
                        this.openMiniAppCall(call, result);
                        return;
                    case "deleteMiniApp":
                        this.deleteMiniApp(call, result);
                        return;
                    case "openMiniApp":
                        this.openMiniAppCall(call, result);
                        return;
                    case "initialize":
                        this.initializeSdk(result);
                        return;
                    default:
                        break;
                }
            }
            catch (JSONException exception) {
                // JSONException is checked; rethrow it unchecked
                throw new RuntimeException(exception);
            }
        }
        result.notImplemented();
    }

    @Override
    public void onListen(@Nullable Object arguments, @Nullable EventChannel.EventSink events) {
        // A new listener replaces the previous sink outright.
        this.eventSink = events;
        Log.d(TAG, "[Android] event stream listening");
    }

    @Override
    public void onCancel(@Nullable Object arguments) {
        this.eventSink = null;
        Log.d(TAG, "[Android] event stream cancelled");
    }

    /**
     * Lets Dart initialize the SDK ahead of any open; calling it again only logs and re-runs
     * registerCallbacks.
     */
    public final void initializeSdk(MethodChannel.Result result) {
        try {
            Log.d(TAG, "[Android] initialize requested");
            this.ensureInitialized();
            Log.d(TAG, "[Android] initialize completed");
            result.success(null);
        }
        catch (Exception exception) {
            result.error("INIT_FAILED", exception.getMessage(), null);
        }
    }

    /**
     * Opens a mini app already unpacked on the device. Any exception from initialization or the
     * synchronous part of the open is reported as OPEN_FAILED, after openMiniAppInternal has
     * rolled back its launch id.
     */
    public final void openMiniAppCall(MethodCall call, MethodChannel.Result result) {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            Log.d(TAG, Intrinsics.stringPlus("[Android] open installed app requested appId=", appId));
            this.ensureInitialized();
            this.openMiniAppInternal(appId, call, result);
        }
        catch (Exception exception) {
            Log.e(TAG, Intrinsics.stringPlus("openMiniApp failed: ", exception.getMessage()), exception);
            result.error("OPEN_FAILED", exception.getMessage(), null);
        }
    }

    /**
     * Asks the SDK whether an app with this id is present and sends the answer back as a boxed
     * Boolean.
     */
    public final void isMiniAppInstalled(MethodCall call, MethodChannel.Result result) {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            boolean installed = DCUniMPSDK.getInstance().isExistsApp(appId);
            Log.d(TAG, Intrinsics.stringPlus(Intrinsics.stringPlus("[Android] install status appId=", appId), " installed=" + installed));
            result.success((Object)installed);
        }
        catch (Exception exception) {
            result.error("CHECK_FAILED", exception.getMessage(), null);
        }
    }

    /**
     * Copies a WGT package into the SDK's run path, then opens it. The Flutter result is answered
     * later from the release callback, not before this method returns, and the outer catch only
     * sees exceptions thrown synchronously by the release request.
     */
    public final void releaseWgt(MethodCall call, MethodChannel.Result result) {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        String wgtPath = (String)call.argument("wgtPath");
        // "wgtFilePath" is accepted as a fallback key when "wgtPath" is absent.
        if (wgtPath == null && (wgtPath = (String)call.argument("wgtFilePath")) == null) {
            result.error("INVALID_ARGS", "wgtPath is required", null);
            return;
        }
        // The file check runs before the SDK is initialized, so a missing package fails fast with
        // FILE_NOT_FOUND and no SDK work at all.
        if (!new File(wgtPath).exists()) {
            Log.w(TAG, Intrinsics.stringPlus("[Android] WGT not found appId=", appId));
            result.error("FILE_NOT_FOUND", "wgt file not found", null);
            return;
        }
        try {
            Log.d(TAG, Intrinsics.stringPlus("[Android] release WGT requested appId=", appId));
            this.ensureInitialized();
            UniMPReleaseConfiguration releaseConfig = new UniMPReleaseConfiguration();
            releaseConfig.wgtPath = wgtPath;
            String password = (String)call.argument("wgtPassword");
            if (password != null) {
                releaseConfig.password = password;
            }
            DCUniMPSDK.getInstance().releaseWgtToRunPath(appId, releaseConfig, new IUniMPReleaseCallBack(){

                @Override
                public void onCallBack(int pCode, Object pData) {
                    // The release callback can arrive off the main thread; hopping first keeps the
                    // open and all map updates on one thread.
                    FlutterUniSdkPlugin.this.postToMainThread(() -> {
                        // code 1 means the WGT was released successfully
                        if (pCode != 1) {
                            Log.w(TAG, "[Android] release WGT failed appId=" + appId + " code=" + pCode);
                            // The SDK's callback data goes through normalizeJson so the codec can
                            // carry it as error details.
                            result.error("RELEASE_FAILED", "wgt release failed, code=" + pCode, normalizeJson(pData));
                            return Unit.INSTANCE;
                        }
                        try {
                            Log.d(TAG, Intrinsics.stringPlus(Intrinsics.stringPlus("[Android] release WGT completed appId=", appId), ""));
                            // Only after a successful release does the open start, so an app is
                            // never opened from a half-unpacked package.
                            openMiniAppInternal(appId, call, result);
                        }
                        catch (Exception exception) {
                            Log.e(TAG, Intrinsics.stringPlus("openUniMP failed: ", exception.getMessage()), exception);
                            result.error("OPEN_FAILED", exception.getMessage(), null);
                        }
                        return Unit.INSTANCE;
                    });
                }
            });
        }
        catch (Exception exception) {
            Log.e(TAG, Intrinsics.stringPlus("release WGT failed: ", exception.getMessage()), exception);
            result.error("WGT_FAILED", exception.getMessage(), null);
        }
    }

    /**
     * Deletes the directory named appId under the SDK's app base path, together with its contents.
     * The maps of live instances and launch ids are left as they are.
     */
    public final void deleteMiniApp(MethodCall call, MethodChannel.Result result) {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            String basePath = sdk.getAppBasePath(this.context);
            File appDir = new File(basePath, appId);
            FilesKt.deleteRecursively(appDir);
            Log.d(TAG, Intrinsics.stringPlus(Intrinsics.stringPlus("[Android] mini app deleted appId=", appId), ""));
            result.success(null);
        }
        catch (Exception exception) {
            result.error("DELETE_FAILED", exception.getMessage(), null);
        }
    }

    /**
     * Only asks the tracked instance to close; the maps are cleaned up later in the SDK close
     * callback, which also emits the closed event.
     */
    public final void closeApp(MethodCall call, MethodChannel.Result result) {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        IUniMP mp = this.mpInstances.get(appId);
        boolean closed = mp != null ? mp.closeUniMP() : false;
        Log.d(TAG, Intrinsics.stringPlus("[Android] close requested appId=", appId) + " closed=" + closed);
        result.success((Object)closed);
    }

    /**
     * Sends a named event into a running mini app, with the Dart data turned into org.json values
     * first. Answers false when no instance is tracked for the appId.
     */
    public final void sendEvent(MethodCall call, MethodChannel.Result result) throws JSONException {
        String appId = (String)call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        String event = (String)call.argument("event");
        if (event == null) {
            result.error("INVALID_ARGS", "event is required", null);
            return;
        }
        IUniMP mp = this.mpInstances.get(appId);
        boolean sent = mp != null ? mp.sendUniMPEvent(event, this.toJsonValue(call.argument("data"))) : false;
        Log.d(TAG, Intrinsics.stringPlus(Intrinsics.stringPlus("[Android] event sent appId=", appId), " event=" + event + " sent=" + sent));
        result.success((Object)sent);
    }

    /**
     * Completes a JS callback parked by the event handler. With keepAlive true the callback stays
     * registered and can be answered again under the same request id; otherwise both maps drop it.
     * A missing keepAlive counts as false.
     */
    public final void respondToEvent(MethodCall call, MethodChannel.Result result) throws JSONException {
        String requestId = (String)call.argument("requestId");
        if (requestId == null) {
            result.error("INVALID_ARGS", "requestId is required", null);
            return;
        }
        DCUniMPJSCallback callback = this.callbacks.get(requestId);
        if (callback == null) {
            result.error("CALLBACK_NOT_FOUND", "event callback expired", null);
            return;
        }
        Boolean keepAliveArg = (Boolean)call.argument("keepAlive");
        boolean keepAlive = keepAliveArg != null ? keepAliveArg : false;
        Object data = this.toJsonValue(call.argument("data"));
        if (keepAlive) {
            callback.invokeAndKeepAlive(data);
        } else {
            callback.invoke(data);
            this.callbacks.remove(requestId);
            this.callbackAppIds.remove(requestId);
        }
        Log.d(TAG, Intrinsics.stringPlus("[Android] callback responded requestId=", requestId) + " keepAlive=" + keepAlive);
        result.success(null);
    }

    /**
     * Runs on every ensureInitialized call, not only the first, so the close and event callbacks
     * are set again on each initialize, open and WGT release.
     */
    public final void registerCallbacks() {
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack(){

            @Override
            public void onClose(String appid) {
                FlutterUniSdkPlugin.this.postToMainThread(() -> {
                    Log.d(TAG, Intrinsics.stringPlus(Intrinsics.stringPlus("[Android] mini app closed appId=", appid), " launchId=" + (String)launchIds.get(appid)));
                    // The closed event is emitted before launchIds loses the entry, so it still
                    // carries the launch id of the run that just ended.
                    emitLifecycleEvent("closed", appid);
                    mpInstances.remove(appid);
                    launchIds.remove(appid);
                    // Clears pending JS callbacks of the app that closed only. Any
                    // later respondToEvent for those request ids gets CALLBACK_NOT_FOUND.
                    Iterator<Map.Entry<String, String>> pending = callbackAppIds.entrySet().iterator();
                    while (pending.hasNext()) {
                        Map.Entry<String, String> entry = pending.next();
                        if (Intrinsics.areEqual(entry.getValue(), appid)) {
                            callbacks.remove(entry.getKey());
                            pending.remove();
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
        });
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack(){

            @Override
            public void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback) {
                // A fresh UUID per callback keeps request ids unique even when the same app sends
                // the same event again before Dart has answered.
                FlutterUniSdkPlugin.this.postToMainThread(() -> {
                    // pending JS callbacks are keyed by a request id that Flutter answers through respondToEvent
                    String requestId = null;
                    if (callback != null) {
                        requestId = UUID.randomUUID().toString();
                        callbacks.put(requestId, callback);
                        callbackAppIds.put(requestId, appId);
                    }
                    Log.d(TAG, Intrinsics.stringPlus("[Android] event received appId=" + appId + " event=" + event, " requestId=" + requestId));
                    EventChannel.EventSink sink = eventSink;
                    if (sink != null) {
                        // Message event sent to Dart: type "message", appId, launchId, event,
                        // normalized data and requestId. requestId is null when the mini app
                        // passed no callback, so there is nothing to respond to.
                        sink.success(MapsKt.mapOf(new Pair[]{TuplesKt.to((Object)"type", (Object)"message"), TuplesKt.to((Object)"appId", (Object)appId), TuplesKt.to((Object)"launchId", launchIds.get(appId)), TuplesKt.to((Object)"event", (Object)event), TuplesKt.to((Object)"data", normalizeJson(data)), TuplesKt.to((Object)"requestId", requestId)}));
                    }
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /**
     * The launch id is written before openUniMP so that the opened event already carries it.
     * Failures restore the earlier id: a null instance is reported here as OPEN_FAILED, and an
     * exception is rethrown for the caller to report.
     */
    public final void openMiniAppInternal(String appId, MethodCall call, MethodChannel.Result result) throws Exception {
        UniMPOpenConfiguration config = this.buildOpenConfiguration(call);
        String launchId = (String)call.argument("launchId");
        String previousLaunchId = this.launchIds.get(appId);
        if (launchId != null) {
            this.launchIds.put(appId, launchId);
        }
        try {
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            IUniMP instance = sdk.openUniMP(this.context, appId, config);
            if (instance == null) {
                this.restoreLaunchId(appId, launchId, previousLaunchId);
                result.error("OPEN_FAILED", "UniMP instance is null", null);
                return;
            }
            // A second open of the same appId replaces the stored handle.
            this.mpInstances.put(appId, instance);
            this.emitLifecycleEvent("opened", appId);
            Log.d(TAG, Intrinsics.stringPlus("[Android] mini app opened appId=", appId) + " launchId=" + this.launchIds.get(appId));
            result.success(null);
        }
        catch (Exception exception) {
            this.restoreLaunchId(appId, launchId, previousLaunchId);
            throw exception;
        }
    }

    /**
     * Builds the open settings from the call: optional start path, extraData as a JSONObject, and
     * scene added to it. An explicit "scene" inside extraData wins; e.g. extraData {"scene":1}
     * with scene 2 stays 1, and no extraData with scene 2 gives {"scene":2}.
     */
    public final UniMPOpenConfiguration buildOpenConfiguration(MethodCall call) throws JSONException {
        UniMPOpenConfiguration config = new UniMPOpenConfiguration();
        config.path = (String)call.argument("path");
        Map map = (Map)call.argument("extraData");
        JSONObject extraData = map != null ? new JSONObject(map) : new JSONObject();
        Integer scene = (Integer)call.argument("scene");
        if (scene != null && !extraData.has("scene")) {
            extraData.put("scene", scene.intValue());
        }
        config.extraData = extraData;
        return config;
    }

    // Undo the launch id set for a failed open, unless another launch replaced it meanwhile
    public final void restoreLaunchId(String appId, String launchId, String previousLaunchId) {
        // Example: previous id "a", new id "b", and the open fails. The map still holds "b", so it
        // is set back to "a"; with no previous id the entry is removed. If the map no longer holds
        // "b", it is left alone, and a null launch id changed nothing to undo.
        if (launchId != null && Intrinsics.areEqual(this.launchIds.get(appId), launchId)) {
            if (previousLaunchId == null) {
                this.launchIds.remove(appId);
            } else {
                this.launchIds.put(appId, previousLaunchId);
            }
        }
    }

    /**
     * Lifecycle event map: type ("opened" or "closed"), appId and the current launch id, which may
     * be null.
     */
    public final void emitLifecycleEvent(String type, String appId) {
        Log.d(TAG, "[Android] lifecycle event type=" + type + " appId=" + appId);
        EventChannel.EventSink eventSink = this.eventSink;
        if (eventSink != null) {
            eventSink.success(MapsKt.mapOf(new Pair[]{TuplesKt.to((Object)"type", (Object)type), TuplesKt.to((Object)"appId", (Object)appId), TuplesKt.to((Object)"launchId", this.launchIds.get(appId))}));
        }
    }

    public final void ensureInitialized() {
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            Log.d(TAG, "[Android] initializing DCUniMPSDK");
            // The SDK is initialized with the capsule setting on.
            DCSDKInitConfig config = new DCSDKInitConfig.Builder().setCapsule(true).build();
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            sdk.initialize(this.context, config);
        } else {
            Log.d(TAG, "[Android] DCUniMPSDK already initialized");
        }
        // Registered after initialization so the SDK is set up before its callbacks are installed.
        this.registerCallbacks();
    }

    public final void postToMainThread(Function0<Unit> block) {
        // Runs the block inline when already on the main thread, keeping its effects in order with
        // the caller; otherwise it queues the block on the main looper.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            block.invoke();
        } else {
            this.mainHandler.post(() -> block.invoke());
        }
    }

    // Converts Flutter maps and lists into org.json values for the mini app
    public final Object toJsonValue(Object value) throws JSONException {
        // Map keys become strings through String.valueOf, so a key of 1 becomes "1" and a null key
        // becomes "null". Under org.json rules, putting a null value removes the key, so null
        // entries vanish from the JSONObject.
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            Iterator iterator = ((Map)value).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Object key = entry.getKey();
                Object entryValue = entry.getValue();
                json.put(String.valueOf(key), this.toJsonValue(entryValue));
            }
            return json;
        }
        // List items keep their order and go through the same conversion, so nested maps and lists
        // at any depth become JSONObjects and JSONArrays.
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            Iterator iterator = ((Iterable)value).iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                json.put(this.toJsonValue(item));
            }
            return json;
        }
        // Strings, numbers, booleans and null pass through unchanged.
        return value;
    }

    // Converts mini app data into values the Flutter message codec can carry
    public final Object normalizeJson(Object value) {
        // JSONObject.NULL is the org.json marker for a JSON null; the codec cannot carry it, so it
        // becomes a plain null.
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)value;
            // A LinkedHashMap keeps the keys in the order the JSONObject iterator returned them.
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, this.normalizeJson(jsonObject.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray)value;
            int length = jsonArray.length();
            List<Object> list = new ArrayList<>(length);
            for (int index = 0; index < length; index++) {
                // opt by index never throws inside the range, and JSONObject.NULL entries become
                // null, so [1,null] arrives in Dart as [1, null].
                list.add(this.normalizeJson(jsonArray.opt(index)));
            }
            return list;
        }
        // Plain Java maps and iterables are walked too, with keys stringified, since SDK data need
        // not be org.json types.
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), this.normalizeJson(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Iterable<?>)value) {
                list.add(this.normalizeJson(item));
            }
            return list;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        // Byte arrays are passed on as they are for the codec; any other object falls back to its
        // toString text.
        if (value instanceof byte[]) return value;
        return value.toString();
    }

    public static final class Companion {
        private Companion() {}
    }
}
