/*
 * Forwards data-loader speed reports to Flutter. setup opens a method channel whose only command,
 * ls_setPreloadDelegate, registers a data-loader listener. It also opens an event channel whose
 * sink is held while Flutter listens. The listener turns each matching report into an event map,
 * and sendEvent posts the map to the main looper, where PreloadDelegateMainThreadPoster delivers
 * it.
 */
package flutter.bridge;

import android.content.Context;
import android.os.Handler;

import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PreloadDelegateBridge {

    public static final String LOG_TAG = "Flutter_MDLBridge";

    public static final String METHOD_TASK_CHANNEL
            = "com.vevideoengine.preloadDelegate.methodchannel";

    public static final String EVENT_TASK_CHANNEL
            = "com.vevideoengine.preloadDelegate.eventchannel";

    // 回调数据管道
    public static EventChannel.EventSink eventSink;
    public static EventChannel eventChannel;
    public static MethodChannelHost methodChannelHost;
    public static FlutterPlugin.FlutterPluginBinding pluginBinding;
    public static Handler mainHandler;

    public static EventChannel.EventSink getEventSink() {
        return eventSink;
    }

    public static EventChannel.EventSink setEventSink(EventChannel.EventSink eventSink) {
        PreloadDelegateBridge.eventSink = eventSink;
        return eventSink;
    }

    public static void registerSpeedInfoListener() {
        DataLoaderHelper.getDataLoader().addListener((taskType, sizeByte, timeInternalMs, error) -> {
            if (taskType == 2) {
                // 目前只处理测速事件
                HashMap<Object, Object> msgEvent = new HashMap<>();
                msgEvent.put("event", "localServerTestSpeedInfo");
                Map<String, Object> params = new HashMap<>();
                // Produces
                // {"event":"localServerTestSpeedInfo","params":{"timeInternalMs":...,"sizeByte":...}},
                // with the time widened to double.
                params.put("timeInternalMs", (double) timeInternalMs);
                params.put("sizeByte", sizeByte);
                msgEvent.put("params", params);
                TTVideoEngineLog.d(LOG_TAG, "NOTIFY_SPEEDINFO " + msgEvent);
                sendEvent(msgEvent);
            }
        });
    }

    /**
     * Detaches both handlers and clears the sink and binding; mainHandler keeps its value once
     * created.
     */
    public static void dispose() {
        if (methodChannelHost != null)
            methodChannelHost.setMethodCallHandler(null);
        if (eventChannel != null)
            eventChannel.setStreamHandler(null);
        eventSink = null;
        pluginBinding = null;
    }

    public static void setup(FlutterPlugin.FlutterPluginBinding pluginBinding, Context context) {
        PreloadDelegateBridge.methodChannelHost = new MethodChannelHost(new MethodChannel(pluginBinding.getBinaryMessenger(), METHOD_TASK_CHANNEL));
        PreloadDelegateBridge.methodChannelHost.setMethodCallHandler((call, result) -> {
            Object arguments = call.arguments();
            TTVideoEngineLog.d(LOG_TAG, "onGlobal MethodCall " + call.method + ", arguments:" + arguments);

            switch (call.method) {
                case "ls_setPreloadDelegate":
                    registerSpeedInfoListener();
                    result.success(null);
                    break;

                default:
                    result.notImplemented();
            }
        });
        // sendEvent can only pass its sink check after onListen on this channel, so the binding is
        // already set whenever sendEvent builds its handler.
        PreloadDelegateBridge.pluginBinding = pluginBinding;
        eventChannel = new EventChannel(pluginBinding.getBinaryMessenger(), EVENT_TASK_CHANNEL);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                setEventSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                setEventSink(null);
            }
        });

    }

    /**
     * Returns at once when nobody listens. On first use it builds the main-looper handler from the
     * stored binding, then posts the map from a short-lived thread. The poster checks the sink
     * again because onCancel may clear it in between.
     */
    public static void sendEvent(HashMap<Object, Object> arguments) {
        if (eventSink == null) return;
        if (mainHandler == null) {
            mainHandler = new Handler(pluginBinding.getApplicationContext().getMainLooper());
        }
        new Thread(
                () ->
                        mainHandler.post(new PreloadDelegateMainThreadPoster(arguments)))
                .start();
    }

}
