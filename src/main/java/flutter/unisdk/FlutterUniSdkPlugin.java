/*
 * Bridges a Flutter app to the DCUniMPSDK mini-app runtime. Dart calls arrive on the method
 * channel and are routed by name in onMethodCall. Each handler checks its arguments, starts the
 * SDK on demand and answers through its MethodChannel.Result. A mini app is opened either from an
 * installed copy or after releasing a wgt package, and both routes end in openUniMP. SDK close and
 * event callbacks are moved onto the main thread and sent as maps on the event channel, tagged
 * with the appId and the launchId recorded at open. Maps keyed by appId or requestId hold open
 * instances, launchIds and pending JS callbacks, and onAttachedToEngine must run first because it
 * sets the context and channels.
 */
package flutter.unisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SourceDebugExtension({"SMAP\nFlutterUniSdkPlugin.kt\nKotlin\n*S Kotlin\n*F\n+ 1 FlutterUniSdkPlugin.kt\ncom/example/flutter_uni_sdk_plugin/FlutterUniSdkPlugin\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n+ 4 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 5 _Sequences.kt\nkotlin/sequences/SequencesKt___SequencesKt\n*L\n1#1,390:1\n1#2:391\n216#3,2:392\n1863#4,2:394\n1187#4,2:402\n1261#4,4:404\n1557#4:408\n1628#4,3:409\n763#5,2:396\n779#5,4:398\n*S KotlinDebug\n*F\n+ 1 FlutterUniSdkPlugin.kt\ncom/example/flutter_uni_sdk_plugin/FlutterUniSdkPlugin\n*L\n366#1:392,2\n369#1:394,2\n382#1:402,2\n382#1:404,4\n385#1:408\n385#1:409,3\n376#1:396,2\n376#1:398,4\n*E\n"})
/* compiled from: FlutterUniSdkPlugin.kt */
public final class FlutterUniSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    public static final Companion Companion = new Companion(null);
    public static final String CHANNEL_NAME = "flutter_uni_sdk_plugin";
    public static final String EVENT_CHANNEL_NAME = "flutter_uni_sdk_plugin/events";
    public static final String TAG = "FlutterUniSdkPlugin";
    // Maps a requestId, a random UUID made when a mini app sends an event that expects a reply, to
    // the SDK callback that answers it. An entry leaves when respondToEvent answers without
    // keepAlive, or when its mini app closes.
    public final HashMap<String, DCUniMPJSCallback> callbacks = new HashMap<>();
    // requestId to the appId of the mini app that waits on it.
    private final HashMap<String, String> callbackAppIds = new HashMap<>();
    // Application context set on attach. Every method that reads it throws an
    // uninitialized-property exception if it runs before attach.
    public Context context;
    public EventChannel eventChannel;
    // Null while no Dart listener is subscribed. Events and lifecycle messages arriving then are
    // dropped, not queued.
    public EventChannel.EventSink eventSink;
    // Posts SDK callbacks onto the main looper, so the maps, the sink and Result replies are all
    // touched from one thread.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MethodChannel methodChannel;
    // Holds the last IUniMP opened per appId. Reopening overwrites the entry, and it is removed
    // only by the SDK close callback.
    public final HashMap<String, IUniMP> miniApps = new HashMap<>();
    // Holds the launchId the caller passed when opening each appId. It is echoed in every
    // lifecycle and message event for that app so Dart can tell launches apart.
    public final HashMap<String, String> launchIds = new HashMap<>();

    /* compiled from: FlutterUniSdkPlugin.kt */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onAttachedToEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Log.d(TAG, "[Android] attached to Flutter engine");
        Context applicationContext = binding.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
        this.methodChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel = new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL_NAME);
        this.eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Log.d(TAG, "[Android] detached from Flutter engine");
        MethodChannel methodChannel = this.methodChannel;
        EventChannel eventChannel = null;
        // The throw helper never returns, so the null assignment after it is never reached. A
        // detach without an earlier attach ends in that exception.
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("methodChannel");
            methodChannel = null;
        }
        methodChannel.setMethodCallHandler(null);
        EventChannel eventChannel2 = this.eventChannel;
        if (eventChannel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventChannel");
        } else {
            eventChannel = eventChannel2;
        }
        eventChannel.setStreamHandler(null);
        this.eventSink = null;
        this.callbacks.clear();
        this.callbackAppIds.clear();
        this.launchIds.clear();
        this.miniApps.clear();
    }

    @Override
    public void onMethodCall(@NotNull MethodCall methodCall, @NotNull MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = methodCall.method;
        if (method != null) {
            try {
                switch (method) {
                    case "initialize":
                        initialize(result);
                        return;
                    case "open":
                    case "openMiniApp":
                        openMiniApp(methodCall, result);
                        return;
                    case "openMiniAppFromWgt":
                        releaseWgt(methodCall, result);
                        return;
                    case "closeMiniApp":
                        closeMiniApp(methodCall, result);
                        return;
                    case "sendEvent":
                        sendEvent(methodCall, result);
                        return;
                    case "respondToEvent":
                        respondToEvent(methodCall, result);
                        return;
                    case "isMiniAppInstalled":
                        isMiniAppInstalled(methodCall, result);
                        return;
                    case "deleteMiniApp":
                        deleteMiniApp(methodCall, result);
                        return;
                }
            } catch (JSONException exc) {
                throw new RuntimeException(exc);
            }
        }
        result.notImplemented();
    }

    @Override
    public void onListen(@Nullable Object obj, @Nullable EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
        Log.d(TAG, "[Android] event stream listening");
    }

    @Override
    public void onCancel(@Nullable Object obj) {
        this.eventSink = null;
        Log.d(TAG, "[Android] event stream cancelled");
    }

    // initSdk registers the SDK callbacks on every call, so calling initialize again replaces them
    // rather than failing. Any SDK exception becomes INIT_FAILED.
    public final void initialize(MethodChannel.Result result) {
        try {
            Log.d(TAG, "[Android] initialize requested");
            initSdk();
            Log.d(TAG, "[Android] initialize completed");
            result.success(null);
        } catch (Exception exc) {
            result.error("INIT_FAILED", exc.getMessage(), null);
        }
    }

    // Opens an already installed copy. initSdk runs first so the close and event callbacks are in
    // place before the app can send anything. Exceptions from openUniMP, including those rethrown
    // after its launchId rollback, become OPEN_FAILED.
    public final void openMiniApp(MethodCall methodCall, MethodChannel.Result result) {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            Log.d(TAG, "[Android] open installed app requested appId=" + appId);
            initSdk();
            openUniMP(appId, methodCall, result);
        } catch (Exception exc) {
            Log.e(TAG, "openMiniApp failed: " + exc.getMessage(), exc);
            result.error("OPEN_FAILED", exc.getMessage(), null);
        }
    }

    // Extracts a wgt package into the SDK run path and then opens it with the same call arguments
    // (path, extraData, scene, launchId). The Result is answered once, either from the release
    // callback or from the catch below.
    public final void releaseWgt(MethodCall methodCall, MethodChannel.Result result) {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        String wgtPath = (String) methodCall.argument("wgtPath");
        // Falls back to the wgtFilePath argument when wgtPath is absent; the assignment inside the
        // condition keeps the fallback value for the code below.
        if (wgtPath == null && (wgtPath = (String) methodCall.argument("wgtFilePath")) == null) {
            result.error("INVALID_ARGS", "wgtPath is required", null);
            return;
        }
        // Checking the file before touching the SDK turns a bad path into FILE_NOT_FOUND instead
        // of a release error code.
        if (!new File(wgtPath).exists()) {
            Log.w(TAG, "[Android] WGT not found appId=" + appId);
            result.error("FILE_NOT_FOUND", "wgt file not found", null);
            return;
        }
        try {
            Log.d(TAG, "[Android] release WGT requested appId=" + appId);
            initSdk();
            UniMPReleaseConfiguration uniMPReleaseConfiguration = new UniMPReleaseConfiguration();
            uniMPReleaseConfiguration.wgtPath = wgtPath;
            String password = (String) methodCall.argument("wgtPassword");
            // The password is set only when one is supplied, leaving the configuration's own
            // default otherwise.
            if (password != null) {
                uniMPReleaseConfiguration.password = password;
            }
            DCUniMPSDK.getInstance().releaseWgtToRunPath(appId, uniMPReleaseConfiguration, new IUniMPReleaseCallBack() {
                @Override
                public void onCallBack(int code, Object pArgs) {
                    // The release callback may arrive on another thread. Hopping to main keeps the
                    // Result reply and the map writes in openUniMP on the main thread.
                    runOnMainThread(() -> {
                        // Any code other than 1 is treated as a failure. pArgs is passed through
                        // unwrapJson so the details can cross the standard codec as plain maps and
                        // lists.
                        if (code != 1) {
                            Log.w(TAG, "[Android] release WGT failed appId=" + appId + " code=" + code);
                            result.error("RELEASE_FAILED", "wgt release failed, code=" + code, unwrapJson(pArgs));
                            return Unit.INSTANCE;
                        }
                        try {
                            Log.d(TAG, "[Android] release WGT completed appId=" + appId);
                            openUniMP(appId, methodCall, result);
                        } catch (Exception exc) {
                            Log.e(TAG, "openUniMP failed: " + exc.getMessage(), exc);
                            result.error("OPEN_FAILED", exc.getMessage(), null);
                        }
                        return Unit.INSTANCE;
                    });
                }
            });
        } catch (Exception exc2) {
            Log.e(TAG, "release WGT failed: " + exc2.getMessage(), exc2);
            result.error("WGT_FAILED", exc2.getMessage(), null);
        }
    }

    // Replies false when no instance is recorded for the appId. The maps are not cleaned here;
    // that happens in the SDK close callback once the app actually closes.
    public final void closeMiniApp(MethodCall methodCall, MethodChannel.Result result) {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        IUniMP uniMP = this.miniApps.get(appId);
        boolean closeUniMP = uniMP != null? uniMP.closeUniMP(): false;
        Log.d(TAG, "[Android] close requested appId=" + appId + " closed=" + closeUniMP);
        result.success(Boolean.valueOf(closeUniMP));
    }

    // Asks the SDK whether the app is installed, without starting the SDK first.
    public final void isMiniAppInstalled(MethodCall methodCall, MethodChannel.Result result) {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            boolean existsApp = DCUniMPSDK.getInstance().isExistsApp(appId);
            Log.d(TAG, "[Android] install status appId=" + appId + " installed=" + existsApp);
            result.success(Boolean.valueOf(existsApp));
        } catch (Exception exc) {
            result.error("CHECK_FAILED", exc.getMessage(), null);
        }
    }

    // Removes the directory appBasePath/appId recursively. The boolean from deleteRecursively is
    // not checked, so the reply is success whenever no exception is thrown. An open instance in
    // miniApps is left untouched.
    public final void deleteMiniApp(MethodCall methodCall, MethodChannel.Result result) {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        try {
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                context = null;
            }
            String appBasePath = sdk.getAppBasePath(context);
            FilesKt.deleteRecursively(new File(appBasePath, appId));
            Log.d(TAG, "[Android] mini app deleted appId=" + appId);
            result.success(null);
        } catch (Exception exc) {
            result.error("DELETE_FAILED", exc.getMessage(), null);
        }
    }

    // The data argument is converted by wrapJson, so Dart maps and lists reach the mini app as
    // JSONObject and JSONArray. The reply is false when the app has no recorded instance or the
    // SDK refuses the send.
    public final void sendEvent(MethodCall methodCall, MethodChannel.Result result) throws JSONException {
        String appId = (String) methodCall.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGS", "appId is required", null);
            return;
        }
        String event = (String) methodCall.argument("event");
        if (event == null) {
            result.error("INVALID_ARGS", "event is required", null);
            return;
        }
        IUniMP uniMP = this.miniApps.get(appId);
        boolean sendUniMPEvent = uniMP != null? uniMP.sendUniMPEvent(event, wrapJson(methodCall.argument("data"))): false;
        Log.d(TAG, "[Android] event sent appId=" + appId + " event=" + event + " sent=" + sendUniMPEvent);
        result.success(Boolean.valueOf(sendUniMPEvent));
    }

    // Answers a mini app's pending request using the requestId that was sent to Dart with the
    // message event.
    public final void respondToEvent(MethodCall methodCall, MethodChannel.Result result) throws JSONException {
        String requestId = (String) methodCall.argument("requestId");
        if (requestId == null) {
            result.error("INVALID_ARGS", "requestId is required", null);
            return;
        }
        // Unknown requestIds include ones already used without keepAlive and ones cleared when their
        // mini app closed.
        DCUniMPJSCallback callback = this.callbacks.get(requestId);
        if (callback == null) {
            result.error("CALLBACK_NOT_FOUND", "event callback expired", null);
            return;
        }
        Boolean bool = (Boolean) methodCall.argument("keepAlive");
        boolean keepAlive = bool != null? bool.booleanValue(): false;
        Object data = wrapJson(methodCall.argument("data"));
        // With keepAlive, the callback stays registered and the same requestId can answer again,
        // for example for streamed progress. Otherwise both map entries go after one reply.
        if (keepAlive) {
            callback.invokeAndKeepAlive(data);
        } else {
            callback.invoke(data);
            this.callbacks.remove(requestId);
            this.callbackAppIds.remove(requestId);
        }
        Log.d(TAG, "[Android] callback responded requestId=" + requestId + " keepAlive=" + keepAlive);
        result.success(null);
    }

    // Shared open path for installed and freshly released apps. The launchId is stored before the
    // open so the "opened" event sent below already carries it. The previous value is kept to roll
    // back on failure. When no launchId is given, the old one stays attached to the appId.
    public final void openUniMP(String appId, MethodCall methodCall, MethodChannel.Result result) throws Exception {
        UniMPOpenConfiguration uniMPOpenConfiguration = toOpenConfiguration(methodCall);
        String launchId = (String) methodCall.argument("launchId");
        String previousLaunchId = this.launchIds.get(appId);
        if (launchId != null) {
            this.launchIds.put(appId, launchId);
        }
        try {
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                context = null;
            }
            IUniMP uniMP = sdk.openUniMP(context, appId, uniMPOpenConfiguration);
            // A null instance is reported as OPEN_FAILED after rolling back the launchId. Example:
            // app A held L1 and an open with L2 returns null, so A goes back to L1.
            if (uniMP == null) {
                restoreLaunchId(appId, launchId, previousLaunchId);
                result.error("OPEN_FAILED", "UniMP instance is null", null);
                return;
            }
            this.miniApps.put(appId, uniMP);
            sendLifecycleEvent("opened", appId);
            Log.d(TAG, "[Android] mini app opened appId=" + appId + " launchId=" + this.launchIds.get(appId));
            result.success(null);
        } catch (Exception exc) {
            restoreLaunchId(appId, launchId, previousLaunchId);
            throw exc;
        }
    }

    // Recursively turns Dart-codec values into org.json types: a Map becomes a JSONObject with
    // String.valueOf keys, and a List becomes a JSONArray. Anything else, null included, is
    // returned unchanged. Example: {"a":[1,{"b":2}]} becomes a JSONObject holding a JSONArray with
    // 1 and a nested JSONObject.
    public final Object wrapJson(Object obj) throws JSONException {
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                Object key = entry.getKey();
                json.put(String.valueOf(key), wrapJson(entry.getValue()));
            }
            return json;
        }
        if (!(obj instanceof List)) {
            return obj;
        }
        JSONArray array = new JSONArray();
        Iterator it = ((Iterable) obj).iterator();
        while (it.hasNext()) {
            array.put(wrapJson(it.next()));
        }
        return array;
    }

    // Inverse of wrapJson for data coming from the SDK, producing only types the Flutter standard
    // codec can encode. JSONObject.NULL becomes null, and objects and maps become LinkedHashMaps
    // that keep key order.
    public final Object unwrapJson(Object obj) {
        if (obj == null || Intrinsics.areEqual(obj, JSONObject.NULL)) {
            return null;
        }
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            Iterator<String> keyIterator = json.keys();
            Intrinsics.checkNotNullExpressionValue(keyIterator, "keys(...)");
            Sequence<String> keys = SequencesKt.asSequence(keyIterator);
            LinkedHashMap map = new LinkedHashMap();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                String key = (String) next;
                map.put(next, unwrapJson(json.opt(key)));
            }
            return map;
        }
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            ArrayList list = new ArrayList(array.length());
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(unwrapJson(array.opt(i)));
            }
            return list;
        }
        // Plain Maps and other Iterables are walked too, since SDK payloads may mix Java
        // collections with org.json types; map keys are stringified.
        if (obj instanceof Map) {
            Iterable<Map.Entry> iterable = (Iterable) ((Map) obj).entrySet();
            LinkedHashMap map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16));
            for (Map.Entry entry : iterable) {
                Pair<String, Object> pair = TuplesKt.to(String.valueOf(entry.getKey()), unwrapJson(entry.getValue()));
                map.put(pair.getFirst(), pair.getSecond());
            }
            return map;
        }
        if (!(obj instanceof Iterable)) {
            // Strings, numbers, booleans and byte arrays pass through. Any other object is sent as
            // its toString text so the codec never sees a type it cannot encode.
            return (obj instanceof String) || (obj instanceof Number) || (obj instanceof Boolean) || (obj instanceof byte[])? obj: obj.toString();
        }
        Iterable iterable = (Iterable) obj;
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            list.add(unwrapJson(it.next()));
        }
        return list;
    }

    // Builds the open configuration from the call. path may be null, and extraData is copied into
    // a fresh JSONObject, or an empty one when absent.
    public final UniMPOpenConfiguration toOpenConfiguration(MethodCall methodCall) throws JSONException {
        UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
        uniMPOpenConfiguration.path = (String) methodCall.argument("path");
        Map extraData = (Map) methodCall.argument("extraData");
        JSONObject json = extraData != null? new JSONObject(extraData): new JSONObject();
        Integer num = (Integer) methodCall.argument("scene");
        if (num != null) {
            int scene = num.intValue();
            // An explicit extraData.scene wins over the scene argument. Example: extraData
            // {"scene":5} with scene 7 keeps 5, while no extraData with scene 7 gives {"scene":7}.
            if (!json.has("scene")) {
                json.put("scene", scene);
            }
        }
        uniMPOpenConfiguration.extraData = json;
        return uniMPOpenConfiguration;
    }

    // Initializes the SDK once, with the capsule option enabled. registerCallbacks runs even when
    // the SDK was already initialized, so the SDK callbacks point at this plugin instance after a
    // fresh attach.
    public final void initSdk() {
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            Log.d(TAG, "[Android] initializing DCUniMPSDK");
            DCSDKInitConfig config = new DCSDKInitConfig.Builder().setCapsule(true).build();
            DCUniMPSDK sdk = DCUniMPSDK.getInstance();
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                context = null;
            }
            sdk.initialize(context, config);
        } else {
            Log.d(TAG, "[Android] DCUniMPSDK already initialized");
        }
        registerCallbacks();
    }

    public final void registerCallbacks() {
        // The close handler sends "closed" before removing the launchId, so the event still
        // carries the launchId of the launch that ended. Swapping the order would send a null
        // launchId.
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
            @Override
            public void onClose(String appId) {
                Intrinsics.checkNotNullParameter(appId, "appId");
                runOnMainThread(() -> {
                    Log.d(TAG, "[Android] mini app closed appId=" + appId + " launchId=" + FlutterUniSdkPlugin.this.launchIds.get(appId));
                    sendLifecycleEvent("closed", appId);
                    FlutterUniSdkPlugin.this.miniApps.remove(appId);
                    FlutterUniSdkPlugin.this.launchIds.remove(appId);
                    // Clears this app's pending requestIds only, so respondToEvent then returns
                    // CALLBACK_NOT_FOUND for them.
                    Iterator<Map.Entry<String, String>> pending = FlutterUniSdkPlugin.this.callbackAppIds.entrySet().iterator();
                    // Walks the requestId map and drops only entries owned by the closed app;
                    // callbacks waiting on other mini apps are kept.
                    while (pending.hasNext()) {
                        Map.Entry<String, String> entry = pending.next();
                        if (entry.getValue().equals(appId)) {
                            FlutterUniSdkPlugin.this.callbacks.remove(entry.getKey());
                            pending.remove();
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
        });
        // Each message from a mini app becomes a "message" event. A requestId is created only when
        // the SDK supplies a reply callback, and Dart sees null otherwise.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback) {
                Intrinsics.checkNotNullParameter(appId, "appId");
                Intrinsics.checkNotNullParameter(event, "event");
                // A null data value from the SDK throws here, on the calling thread, before
                // anything is posted or forwarded.
                Intrinsics.checkNotNullParameter(data, "data");
                runOnMainThread(() -> {
                    String requestId = null;
                    if (callback != null) {
                        requestId = UUID.randomUUID().toString();
                        callbacks.put(requestId, callback);
                        callbackAppIds.put(requestId, appId);
                    }
                    Log.d(TAG, "[Android] event received appId=" + appId + " event=" + event + " requestId=" + requestId);
                    // The callback is stored even when no sink is listening, so it stays
                    // answerable by requestId until the app closes. Dart simply never learns that
                    // id.
                    EventChannel.EventSink sink = eventSink;
                    if (sink != null) {
                        // launchId and requestId may be null in this map, and data is unwrapped so
                        // nested org.json values reach Dart as maps and lists.
                        sink.success(MapsKt.mapOf(TuplesKt.to("type", "message"), TuplesKt.to("appId", appId), TuplesKt.to("launchId", launchIds.get(appId)), TuplesKt.to("event", event), TuplesKt.to("data", unwrapJson(data)), TuplesKt.to("requestId", requestId)));
                    }
                    return Unit.INSTANCE;
                });
            }
        });
    }

    // Undoes openUniMP's launchId write only if the entry still holds the value this attempt
    // stored; with no launchId given, nothing was written. It restores the older value, or removes
    // the key when there was none.
    public final void restoreLaunchId(String appId, String launchId, String previousLaunchId) {
        if (launchId == null || !Intrinsics.areEqual(this.launchIds.get(appId), launchId)) {
            return;
        }
        if (previousLaunchId == null) {
            this.launchIds.remove(appId);
        } else {
            this.launchIds.put(appId, previousLaunchId);
        }
    }

    // The launchId is read when the event is sent, so callers control which launch it reports by
    // ordering their map updates around this call.
    public final void sendLifecycleEvent(String type, String appId) {
        Log.d(TAG, "[Android] lifecycle event type=" + type + " appId=" + appId);
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.success(MapsKt.mapOf(TuplesKt.to("type", type), TuplesKt.to("appId", appId), TuplesKt.to("launchId", this.launchIds.get(appId))));
        }
    }

    // Runs the action inline when already on the main thread, and otherwise posts it to the main
    // looper. Posted work therefore runs later than the code that follows the call.
    public final void runOnMainThread(Function0<Unit> action) {
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
        } else {
            this.mainHandler.post(() -> {
                runOnMainThread$lambda$0(action);
            });
        }
    }

    public static final void runOnMainThread$lambda$0(Function0 action) {
        action.invoke();
    }
}
