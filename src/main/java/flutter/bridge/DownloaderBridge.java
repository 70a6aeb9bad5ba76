/*
 * Exposes the engine's offline downloader to Flutter through a method channel for commands and an
 * event channel for task updates. setup must run first: it stores the context and binding, builds
 * a main-looper handler and wires both channels. Incoming calls are routed by name to static
 * helpers that act on the Downloader singleton or on engine options and then reply success(null).
 * The exception is loadAllTask, which replies later through allTasksListener. Engine task
 * callbacks go to downloaderListener, which loadAllTask installs when the downloader has no
 * listener. It turns each task into JSON with taskToJson, wraps it with encodeEvent and posts it
 * to the main thread for the event sink.
 */
package flutter.bridge;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.database.VideoModelDBManager;
import com.ss.ttvideoengine.download.DownloadTask;
import com.ss.ttvideoengine.download.DownloadURLTask;
import com.ss.ttvideoengine.download.DownloadVidTask;
import com.ss.ttvideoengine.download.Downloader;
import com.ss.ttvideoengine.download.IDownloaderListener;
import com.ss.ttvideoengine.utils.Error;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.TypeConverter;

public class DownloaderBridge {

    public static final String LOG_TAG = "Flutter_DownloaderBridge";

    public static final String METHOD_TASK_CHANNEL
            = "com.vevideoengine.downloadtask.methodchannel";

    public static final String EVENT_TASK_CHANNEL
            = "com.vevideoengine.downloadtask.eventchannel";

    public static EventChannel eventChannel;

    public static MethodChannelHost methodChannelHost;

    /**
     * Non-null only while the Flutter side listens: onListen sets it, and onCancel and dispose
     * clear it. DownloaderMainThreadPoster reads it at delivery time, so payloads posted while it
     * is null are dropped.
     */
    public static EventChannel.EventSink eventSink;

    /**
     * Built in setup from the application's main looper. postToMainThread posts through it, so no
     * event can be sent before setup.
     */
    public static Handler mainHandler;

    public static FlutterPlugin.FlutterPluginBinding pluginBinding;

    /**
     * Holds the reply for the latest loadAllTask call. downloaderListener calls it when the
     * downloader finishes loading tasks.
     */
    public static AllTasksListener allTasksListener;

    /**
     * Stored by setup and handed to the downloader when tasks are loaded.
     */
    public static Context appContext;

    public static EventChannel.EventSink getEventSink() {
        return eventSink;
    }

    public static EventChannel.EventSink setEventSink(EventChannel.EventSink eventSink) {
        DownloaderBridge.eventSink = eventSink;
        return eventSink;
    }

    public static String buildEventJson(String event, JSONObject params) {
        return encodeEvent(event, params);
    }

    public static void sendEvent(Object arguments) {
        postToMainThread(arguments);
    }

    public static AllTasksListener getAllTasksListener() {
        return allTasksListener;
    }

    /**
     * Builds the string the Flutter side receives. For example, event "onProgress" with params
     * {"task":{...}} gives {"event":"onProgress","params":{"task":{...}}}. A null or empty event
     * name yields null, and null params leave out the "params" key.
     */
    public static String encodeEvent(String event, JSONObject params) {
        if (event == null || event.length() == 0) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("event", event);
                if (params != null) {
                    json.put("params", params);
                }
                return json.toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface AllTasksListener {
        void onAllTasksLoaded(List<DownloadTask> tasks);
    }

    /**
     * Listener shared with the Downloader singleton. Each task callback below builds a JSON
     * payload and sends it through postToMainThread, so the sink is only touched on the main
     * looper.
     */
    public static final IDownloaderListener downloaderListener = new IDownloaderListener() {
        @Override
        public void downloaderDidLoadAllTask(Downloader downloader, @Nullable List<DownloadTask> allTasks, @Nullable Error error) {
            TTVideoEngineLog.d(LOG_TAG, "downloaderDidLoadAllTask allTasks:" + allTasks + ", error:" + error);
            // If no loadAllTask call has set a listener, the loaded list is only logged.
            if (getAllTasksListener() != null) {
                TTVideoEngineLog.d(LOG_TAG, "sLoadAllTaskListener call");
                // allTasks may be null; the listener from loadAllTasks2 turns null into an empty
                // array.
                getAllTasksListener().onAllTasksLoaded(allTasks);
            }
        }

        @Override
        public void downloaderDidResume(Downloader downloader, DownloadTask task, long fileOffset, long expectedTotalBytes) {
            TTVideoEngineLog.d(LOG_TAG, "downloaderResume fileOffset:" + fileOffset + ", expectedTotalBytes:" + expectedTotalBytes);
            try {
                JSONObject taskJson = taskToJson(task);
                JSONObject json = new JSONObject();
                json.put("task", taskJson);
                json.put("fileOffset", fileOffset);
                json.put("expectedTotalBytes", expectedTotalBytes);
                // Sends, for example,
                // {"event":"onResume","params":{"task":{...},"fileOffset":1024,"expectedTotalBytes":4096}}.
                sendEvent(buildEventJson("onResume", json));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // No event is sent here; byte counts reach Flutter through downloaderProgress.
        @Override
        public void downloaderWriteData(Downloader downloader, DownloadTask task, long bytesWritten, long totalBytesWritten) {
        }

        @Override
        public void downloaderProgress(Downloader downloader, DownloadTask task, long receivedSize, long totalSize) {
            // Progress comes from this callback's counters, not from the task's. receivedSize 300
            // and totalSize 1200 give 0.25, and a totalSize of 0 gives 0.0 so there is no division
            // by zero.
            double progress = (totalSize > 0) ? ((double) receivedSize / (double) totalSize) : 0.0;
            TTVideoEngineLog.d(LOG_TAG, "downloaderProgress:" + progress + ",  receivedSize:" + receivedSize + ", totalSize:" + totalSize);
            try {
                JSONObject taskJson = taskToJson(task);
                // Replaces any progress that taskToJson derived from the task's own byte counts,
                // so the event carries this callback's value.
                taskJson.put("progress", progress);
                JSONObject json = new JSONObject();
                json.put("task", taskJson);
                sendEvent(buildEventJson("onProgress", json));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void downloaderDidComplete(Downloader downloader, DownloadTask task, @Nullable Error error) {
            TTVideoEngineLog.d(LOG_TAG, "downloaderDidComplete error " + error + ", bytesReceived:" + task.getBytesReceived() + ", bytesExpectedToReceive:" + task.getBytesExpectedToReceive());
            try {
                JSONObject taskJson = taskToJson(task);
                JSONObject json = new JSONObject();
                json.put("task", taskJson);
                // The callback's error goes at the top level of params, next to the task.
                // taskToJson may also put the task's own error inside the task object.
                if (error != null) {
                    json.put("error_code", error.code);
                    json.put("error_msg", error.description);
                }
                sendEvent(buildEventJson("onComplete", json));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void downloaderStateChanged(Downloader downloader, DownloadTask task, int state) {
            TTVideoEngineLog.d(LOG_TAG, "downloaderStateChanged task:" + task.getVideoId() + ", state:" + state);
            try {
                JSONObject taskJson = taskToJson(task);
                JSONObject json = new JSONObject();
                json.put("task", taskJson);
                // The raw int state from the downloader is passed on unchanged; taskToJson also
                // writes task.getState() inside the task.
                json.put("state", state);
                sendEvent(buildEventJson("onStateChanged", json));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    };


    /**
     * Builds the main-looper handler before opening the channels, because every later event post
     * goes through it.
     */
    public static void setup(FlutterPlugin.FlutterPluginBinding pluginBinding, Context appContext) {
        DownloaderBridge.appContext = appContext;
        DownloaderBridge.pluginBinding = pluginBinding;
        DownloaderBridge.mainHandler = new Handler(DownloaderBridge.pluginBinding.getApplicationContext().getMainLooper());

        eventChannel = new EventChannel(pluginBinding.getBinaryMessenger(), EVENT_TASK_CHANNEL);
        // The sink follows the Flutter subscription, so events sent while nobody listens are
        // discarded by the poster.
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onCancel(Object arguments) {
                setEventSink(null);
            }

            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                setEventSink(events);
            }
        });

        DownloaderBridge.methodChannelHost = new MethodChannelHost(new MethodChannel(pluginBinding.getBinaryMessenger(), METHOD_TASK_CHANNEL));
        // Each method name maps to one helper. All helpers except loadAllTasks2 reply before
        // returning, and unlisted names get notImplemented.
        DownloaderBridge.methodChannelHost.setMethodCallHandler((call, result) -> {
            Object arguments = call.arguments();
            TTVideoEngineLog.d(LOG_TAG, "onGlobal MethodCall " + call.method + ", arguments:" + arguments);
            switch (call.method) {
                case "loadAllTask": {
                    // The reply is sent later from the all-tasks callback, not here.
                    DownloaderBridge.loadAllTasks2(arguments, result, appContext);
                    break;
                }
                case "setMaxDownloadOperationCount": {
                    DownloaderBridge.setMaxOperationCount(arguments, result);
                    break;
                }
                case "resumeTask": {
                    DownloaderBridge.resumeTask(arguments, result);
                    break;
                }
                case "suspendAllTask": {
                    DownloaderBridge.suspendAllTasks2(arguments, result);
                    break;
                }
                case "removeAllTask": {
                    DownloaderBridge.removeAllTasks(arguments, result);
                    break;
                }
                case "resumeAllTask": {
                    DownloaderBridge.resumeAllTasks2(arguments, result);
                    break;
                }
                case "setLimitFreeDiskSize": {
                    DownloaderBridge.setFreeDiskSizeLimit(arguments, result);
                    break;
                }
                case "setLimitFreeDiskCount": {
                    DownloaderBridge.setFreeDiskCountLimit(arguments, result);
                    break;
                }
                case "suspendTask": {
                    DownloaderBridge.suspendTask(arguments, result);
                    break;
                }
                case "removeTask": {
                    DownloaderBridge.removeTask(arguments, result);
                    break;
                }
                case "setDownloadDirectory": {
                    DownloaderBridge.setDownloadDirectory(arguments, result);
                    break;
                }
                case "enableHlsProxy": {
                    DownloaderBridge.enableHlsProxy(arguments, result);
                    break;
                }
                default:
                    result.notImplemented();
                    break;
            }
        });
    }

    /**
     * Detaches the method and stream handlers and drops the sink and binding. The listeners and
     * other static fields keep their values.
     */
    public static void dispose() {
        if (methodChannelHost != null)
            methodChannelHost.setMethodCallHandler(null);
        if (eventChannel != null)
            eventChannel.setStreamHandler(null);
        eventSink = null;
        pluginBinding = null;
    }

    public static void enableHlsProxy(Object arguments, MethodChannel.Result result) {
        // arguments must be a non-null Boolean: true sets both options to 1 and false sets them to
        // 0.
        int value = (Boolean) arguments != false ? 1 : 0;
        // engine option keys for the HLS proxy
        TTVideoEngine.setIntValue(9008, value);
        TTVideoEngine.setIntValue(9016, value);
        result.success(null);
    }

    /**
     * Installs downloaderListener only when the downloader has no listener, so a listener set
     * elsewhere is kept. The reply is a JSON array string, for example "[]" when the loaded list
     * is null or empty. Each call replaces allTasksListener, so the latest result object receives
     * the reply.
     */
    public static void loadAllTasks2(Object arguments, MethodChannel.Result result, Context ctx) {
        if (Downloader.getInstance().getListener() == null) {
            Downloader.getInstance().setListener(downloaderListener);
        }
        // Set before loadAllTasks starts so the completion callback finds it.
        allTasksListener = new AllTasksListener() {
            @Override
            public void onAllTasksLoaded(List<DownloadTask> tasks) {
                JSONArray taskJsonList = new JSONArray();
                for (DownloadTask task : tasks != null ? tasks : new ArrayList<DownloadTask>()) {
                    taskJsonList.put(taskToJson(task));
                }
                TTVideoEngineLog.d(LOG_TAG, "loadAllTask call back to flutter  AllTasks :" + taskJsonList.toString());
                result.success(taskJsonList.toString());
            }
        };
        Downloader.getInstance().loadAllTasks(appContext);
    }

    /**
     * Rebuilds a task handle from a map in the shape taskToJson writes. A non-empty urls list,
     * such as ["u1","u2"], selects a URL task keyed by cacheKey and videoId. A missing or empty
     * list falls through to a vid task built from videoId, resolution, codecType and
     * playAuthToken. Returns null only for a null map.
     */
    public static DownloadTask buildTask(HashMap map) {
        if (map == null) return null;
        // the state is only required to be present, it is not used
        int state = (int) map.get("state");
        String authToken = (String) map.get("playAuthToken");
        String videoId = (String) map.get("videoId");
        List<String> urls = (List<String>) map.get("urls");
        String cacheKey = (String) map.get("cacheKey");
        if(urls != null && urls.size()>0)
            return Downloader.getInstance().urlTask(urls.toArray(new String[0]), cacheKey, videoId);
        // resolution and codecType arrive as integers and are mapped to engine values by
        // TypeConverter.
        Resolution resolution = TypeConverter.toResolution((Integer) map.get("resolution"));
        String codecType =  TypeConverter.toCodecType((Integer) map.get("codecType"));
        return Downloader.getInstance().vidTask(videoId, resolution, codecType, false, false, authToken);
    }

    public static void removeAllTasks(Object arguments, MethodChannel.Result result) {
        // Cancels every task through the singleton; arguments are ignored.
        Downloader.getInstance().invalidateAndCancelAllTasks();
        result.success(null);
    }

    public static void removeTask(Object arguments, MethodChannel.Result result) {
        // A null argument map yields a null task, and the call still reports success.
        DownloadTask task = buildTask((HashMap) arguments);
        if (task != null) task.invalidateAndCancel();
        result.success(null);
    }

    public static void resumeAllTasks2(Object arguments, MethodChannel.Result result) {
        Downloader.getInstance().resumeAllTasks();
        result.success(null);
    }

    public static void resumeTask(Object arguments, MethodChannel.Result result) {
        DownloadTask task = buildTask((HashMap) arguments);
        // arguments must be a non-null map, since resume is called directly on whatever buildTask
        // returns.
        task.resume();
        result.success(null);
    }

    /**
     * Hands the payload to the main looper from a short-lived thread. The poster reads the sink
     * when it runs, and mainHandler must already be set by setup.
     */
    public static void postToMainThread(Object arguments) {
        new Thread(() ->
                mainHandler.post(new DownloaderMainThreadPoster(arguments)))
                .start();
    }

    public static void setDownloadDirectory(Object arguments, MethodChannel.Result result) {
        // engine option key for the download directory
        TTVideoEngine.setStringValue(111, (String) arguments);
        result.success(null);
    }

    public static void setFreeDiskCountLimit(Object arguments, MethodChannel.Result result) {
        // arguments must be an Integer. The limit is applied through
        // VideoModelDBManager.setCacheSize, not through the Downloader.
        VideoModelDBManager.setCacheSize((int) arguments);
        result.success(null);
    }

    public static void setFreeDiskSizeLimit(Object arguments, MethodChannel.Result result) {
        // Accepting any Number lets Dart integers arrive as Integer or Long; the value is widened
        // to long.
        Downloader.getInstance().setLimitFreeDiskSize(((Number) arguments).longValue());
        result.success(null);
    }

    public static void setMaxOperationCount(Object arguments, MethodChannel.Result result) {
        // Uses the same Number-to-long conversion as the disk-size limit.
        Downloader.getInstance().setMaxDownloadOperationCount(((Number) arguments).longValue());
        result.success(null);
    }

    public static void suspendAllTasks2(Object arguments, MethodChannel.Result result) {
        Downloader.getInstance().suspendAllTasks();
        result.success(null);
    }

    public static void suspendTask(Object arguments, MethodChannel.Result result) {
        DownloadTask task = buildTask((HashMap) arguments);
        // As in removeTask, a null map does nothing but still reports success.
        if (task != null) task.suspend();
        result.success(null);
    }

    /**
     * Writes a task in the map shape that buildTask reads back, plus read-only fields. Every task
     * gets byte counts, state, error, local path and videoId. Vid tasks add resolution,
     * playAuthToken and codecType, and URL tasks add urls and cacheKey. JSON and reflection
     * failures are rethrown unchecked.
     */
    public static JSONObject taskToJson(DownloadTask task) {
        try {
            JSONObject json = new JSONObject();
            json.put("countOfBytesReceived", task.getBytesReceived());
            json.put("countOfBytesExpectedToReceive", task.getBytesExpectedToReceive());
            //进度由算法得出
            if (task.getBytesExpectedToReceive() > 0) {
                // For 50 of 200 bytes this writes 0.25; when the expected count is 0 or less, the
                // key is left out.
                json.put("progress", (double) task.getBytesReceived() / task.getBytesExpectedToReceive());
            }
            json.put("state", task.getState());

            Error error = task.getError();
            //错误信息
            if (error != null) {
                json.put("error_code", error.code);
                json.put("error_msg", error.description);
            }

            json.put("availableLocalFilePath", task.getAvailableLocalFilePath());
            task.getVideoId();
            json.put("videoId", task.getVideoId());
            if (task instanceof DownloadVidTask) {
                // videoTask
                json.put("resolution", TypeConverter.fromResolution(((DownloadVidTask) task).getResolution()));
                // Reads the token by reflection from a field named authToken on the direct
                // superclass of the task's class. If that field is absent, the
                // NoSuchFieldException becomes a RuntimeException.
                Field field = task.getClass().getSuperclass().getDeclaredField("authToken");
                field.setAccessible(true);
                String authToken = (String) field.get(task);
                json.put("playAuthToken", authToken);
                // codec type ids: 0 default, 4 h266, 3 h265
                json.put("codecType", 0);
                // The h265 check runs last, so a task with both flags set reports 3 and a task
                // with neither flag keeps 0.
                if (((DownloadVidTask)task).ish266Enable()){
                    json.put("codecType", 4);
                }
                if (((DownloadVidTask)task).ish265Enable()){
                    json.put("codecType", 3);
                }
            } else if (task instanceof DownloadURLTask) {
                // A null URL list leaves out the urls key; cacheKey is written either way.
                ArrayList<String> urls = ((DownloadURLTask) task).getUrls();
                if (urls != null) {
                    JSONArray array = new JSONArray();
                    for (String url : urls) {
                        array.put(url);
                    }
                    json.put("urls", array);
                }
                json.put("cacheKey", ((DownloadURLTask) task).getKey());
            }

            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
