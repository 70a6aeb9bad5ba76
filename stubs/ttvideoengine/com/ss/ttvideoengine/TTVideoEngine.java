// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

import android.view.Surface;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video engine: keeps the surface it is given, the engine-wide values that are set and the
 * preload tasks it is handed. It fetches, caches and decodes nothing.
 */
public class TTVideoEngine {
    public static final String CODEC_TYPE_H264 = "h264";
    public static final String CODEC_TYPE_H265 = "bytevc1";
    public static final String CODEC_TYPE_H266 = "bytevc2";

    private static final Map<String, PreloadTask> preloadTasks = new LinkedHashMap<>();
    private static final Map<Integer, Integer> intValues = new HashMap<>();
    private static final Map<Integer, String> stringValues = new HashMap<>();
    private static TTVideoEnginePreloadHLSChooseUrlCallback chooseUrlCallback;

    private Surface surface;

    /** One recorded preload: the URLs (URL tasks) or the video id (vid tasks) and its size. */
    public static final class PreloadTask {
        public final String key;
        public final String videoId;
        public final String[] urls;
        public final long preloadSize;
        public final int priority;

        public PreloadTask(String key, String videoId, String[] urls, long preloadSize, int priority) {
            this.key = key;
            this.videoId = videoId;
            this.urls = urls;
            this.preloadSize = preloadSize;
            this.priority = priority;
        }
    }

    /** Records the task under its key; false when a task with that key is already recorded. */
    public static synchronized boolean addPreloadTask(PreloadTask task) {
        if (task.key == null || preloadTasks.containsKey(task.key)) {
            return false;
        }
        preloadTasks.put(task.key, task);
        TTVideoEngineLog.d("TTVideoEngine", "preload added " + task.key + ", tasks:" + preloadTasks.keySet());
        return true;
    }

    public static synchronized List<PreloadTask> getPreloadTasks() {
        return new ArrayList<>(preloadTasks.values());
    }

    public static synchronized void cancelPreloadTask(String key) {
        preloadTasks.remove(key);
    }

    public static synchronized void cancelPreloadTaskByVideoId(String videoId) {
        for (Iterator<PreloadTask> it = preloadTasks.values().iterator(); it.hasNext(); ) {
            if (videoId != null && videoId.equals(it.next().videoId)) {
                it.remove();
            }
        }
    }

    public static synchronized void cancelAllPreloadTasks() {
        preloadTasks.clear();
    }

    /** Nothing is cached here, so only the recorded preloads go. */
    public static synchronized void clearAllCaches() {
        preloadTasks.clear();
    }

    public static synchronized void setPreloadChooseUrlCallback(TTVideoEnginePreloadHLSChooseUrlCallback callback) {
        chooseUrlCallback = callback;
    }

    public static synchronized void setIntValue(int key, int value) {
        intValues.put(key, value);
    }

    public static synchronized void setStringValue(int key, String value) {
        stringValues.put(key, value);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Nothing is decoded, so there is no frame to draw again. */
    public void forceDraw() {
    }
}
