// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

import android.view.Surface;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video engine: keeps the preload tasks it is handed. It fetches, caches and decodes nothing,
 * so the surface, engine-wide values and URL chooser it is given have nothing to act on.
 */
public class TTVideoEngine {
    public static final String CODEC_TYPE_H264 = "h264";
    public static final String CODEC_TYPE_H265 = "bytevc1";
    public static final String CODEC_TYPE_H266 = "bytevc2";

    private static final Map<String, PreloadTask> preloadTasks = new LinkedHashMap<>();

    /** One recorded preload, under its key and video id. */
    public static final class PreloadTask {
        public final String key;
        public final String videoId;

        public PreloadTask(String key, String videoId, String[] urls, long preloadSize, int priority) {
            this.key = key;
            this.videoId = videoId;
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
    }

    public static synchronized void setIntValue(int key, int value) {
    }

    public static synchronized void setStringValue(int key, String value) {
    }

    public void setSurface(Surface surface) {
    }

    /** Nothing is decoded, so there is no frame to draw again. */
    public void forceDraw() {
    }
}
