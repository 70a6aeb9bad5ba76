/*
 * Receives preload commands from Flutter on one method channel and starts or cancels engine
 * preload tasks. setup creates the MethodChannelHost and routes each command name to a helper or a
 * direct TTVideoEngine call. It then registers a choose-URL callback that asks Flutter which HLS
 * variants to preload. Each handled command replies success(null) right after it acts, and unknown
 * names get notImplemented.
 */
package flutter.bridge;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.TTVideoEngineMasterPlaylist;
import com.ss.ttvideoengine.TTVideoEnginePreloadHLSChooseUrlCallback;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.GsonHolder;

public class PreloadBridge {

    public static final String LOG_TAG = "Flutter_PreloadBridge";

    public static final String METHOD_TASK_CHANNEL
            = "com.vevideoengine.preloadtask.methodchannel";

    public static MethodChannelHost methodChannelHost;

    public static MethodChannelHost getMethodChannelHost() {
        return methodChannelHost;
    }

    /**
     * preloadSize, priorityLevel and hashCode are unboxed, so each must be present as an Integer.
     * A null urls list returns without starting anything, though the command still replies
     * success. The list is copied into an array, so ["a","b"] becomes a two-element String[], and
     * is passed with the other fields to a new NetworkClient built from this binding and hashCode.
     */
    public static void addUrlPreloadTask(FlutterPlugin.FlutterPluginBinding pluginBinding, Object arguments) {
        HashMap map = (HashMap) arguments;
        String key = (String) map.get("key");
        String videoId = (String) map.get("videoId");
        String cacheFilePath = (String) map.get("cacheFilePath");
        int preloadSize = (int) map.get("preloadSize");
        int priorityLevel = (int) map.get("priorityLevel");
        int hashCode = (int) map.get("hashCode");
        ArrayList<String> urlList = (ArrayList<String>) map.get("urls");
        if (urlList == null) {
            return;
        }
        String[] urls = new String[urlList.size()];
        for (int i = 0; i < urlList.size(); i++) {
            urls[i] = urlList.get(i);
        }
        TTVideoEngineLog.d(LOG_TAG, "addPreloadTask key:" + key + ", videoId:" + videoId + ", cacheFilePath:" + cacheFilePath + ", preloadSize:" + preloadSize + ", priorityLevel:" + priorityLevel + ", urls:" + urls.length);
        new NetworkClient(pluginBinding, hashCode).preload(key, videoId, preloadSize, urls, cacheFilePath, priorityLevel);
    }

    /**
     * Follows the same pattern for a vid request. Here preloadSize, priorityLevel, hashCode,
     * resolution and codecType must all be present as Integers.
     */
    public static void addVidPreloadTask(FlutterPlugin.FlutterPluginBinding pluginBinding, Object arguments) {
        HashMap map = (HashMap) arguments;
        String vid = (String) map.get("vid");
        String playAuthToken = (String) map.get("playAuthToken");
        int preloadSize = (int) map.get("preloadSize");
        int priorityLevel = (int) map.get("priorityLevel");
        int hashCode = (int) map.get("hashCode");
        String tag = (String) map.get("tag");
        String subTag = (String) map.get("subTag");
        int resolution = (int) map.get("resolution");
        int codecType = (int) map.get("codecType");
        // The auth token appears in the log only as null or <hidden>.
        TTVideoEngineLog.d(LOG_TAG, "addVidPreloadTask vid:" + vid + ", playAuthToken:" + (playAuthToken == null ? "null" : "<hidden>") + ", preloadSize:" + preloadSize + ", priorityLevel:" + priorityLevel + ", tag:" + tag + ", subTag:" + subTag + ", resolution:" + resolution + ", codecType:" + codecType + ", hashCode:" + hashCode);
        new VidPreloadTask(pluginBinding, hashCode).preload(vid, playAuthToken, preloadSize, priorityLevel, tag, resolution, codecType);
    }

    public static void cancelPreloadTask(Object arguments) {
        // arguments is the key string of the task to cancel.
        TTVideoEngine.cancelPreloadTask((String) arguments);
    }

    /**
     * Registers a callback that serialises the master playlist with Gson and sends the JSON to
     * Flutter through invokeMethodSync as onMasterM3U8PlaylistSelectPreloadUrls. A String reply is
     * parsed as a JSON list of TTVideoEnginePreloadUrlInfo. Any other reply, including null, makes
     * the callback return null.
     */
    public static void setChooseUrlCallback() {
        TTVideoEngine.setPreloadChooseUrlCallback(new TTVideoEnginePreloadHLSChooseUrlCallback() {
            @Override
            public List<TTVideoEnginePreloadUrlInfo> chooseUrls(TTVideoEngineMasterPlaylist playlist) {
                String arguments = GsonHolder.getGson().toJson(playlist);
                // Relies on setup having created methodChannelHost before this callback was
                // registered.
                Object payload = getMethodChannelHost().invokeMethodSync("onMasterM3U8PlaylistSelectPreloadUrls", arguments);
                if (payload instanceof String) {
                    Type type = new TypeToken<List<TTVideoEnginePreloadUrlInfo>>() {
                    }.getType();
                    return GsonHolder.getGson().fromJson((String) payload, type);
                }
                return null;
            }
        });
    }

    /**
     * Only the method handler is detached; methodChannelHost and the engine choose-URL callback
     * stay set.
     */
    public static void dispose() {
        if (methodChannelHost != null)
            methodChannelHost.setMethodCallHandler(null);
    }

    public static void setup(FlutterPlugin.FlutterPluginBinding pluginBinding, Context context) {
        methodChannelHost = new MethodChannelHost(new MethodChannel(pluginBinding.getBinaryMessenger(), METHOD_TASK_CHANNEL));
        methodChannelHost.setMethodCallHandler((call, result) -> {
            Object arguments = call.arguments();
            // The vid command's arguments are hidden in the log because they include the play auth
            // token.
            TTVideoEngineLog.d(LOG_TAG, "onGlobal MethodCall " + call.method + ", arguments:" + ("ls_addTaskWithVidItem".equals(call.method) ? "<hidden>" : arguments));
            switch (call.method) {
                case "ls_addTaskWithVidItem":
                    // 添加 vid 预加载
                    addVidPreloadTask(pluginBinding, arguments);
                    result.success(null);
                    break;
                case "ls_addTaskWithURLItem":
                    // 添加 url 预加载
                    addUrlPreloadTask(pluginBinding, arguments);
                    result.success(null);
                    break;
                case "ls_cancelTaskByKey":
                    // 取消指定预加载任务
                    cancelPreloadTask(arguments);
                    result.success(null);
                    break;
                case "ls_cancelTaskByVideoId":
                    // 取消指定视频的所有预加载任务
                    TTVideoEngine.cancelPreloadTaskByVideoId((String) arguments);
                    result.success(null);
                    break;
                case "ls_cancelAllTask":
                    // 取消所有预加载任务
                    TTVideoEngine.cancelAllPreloadTasks();
                    result.success(null);
                    break;
                case "ls_clearAllCaches":
                    TTVideoEngine.clearAllCaches();
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
            }
        });
        // Called after the host exists, because the callback sends its request through that host.
        setChooseUrlCallback();
    }

}
