/*
 * Drives the download and preload method channels the way Dart code would, by sending method calls
 * through a DartSide built on StandardMessageCodec under Robolectric. Before each test, both
 * channels are emptied with removeAllTask and ls_cancelAllTask, so tasks from an earlier test
 * cannot change the counts. The download test reads back what loadAllTask answers, a JSON array in
 * a string. The preload tests look at the engine's own task list and at the log lines Robolectric
 * captured. Two helpers build the base argument maps, and each test then adds its own keys.
 */
package flutter.bridge;

import com.solvavia.goldsphere.DartSide;
import com.ss.ttvideoengine.TTVideoEngine;

import io.flutter.plugin.common.StandardMessageCodec;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The video-on-demand plugin's channels, as MainActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerPluginTest {
    /**
     * The calls only reach the plugin if these names match the channels it registers.
     */
    private static final String DOWNLOAD = "com.vevideoengine.downloadtask.methodchannel";
    private static final String PRELOAD = "com.vevideoengine.preloadtask.methodchannel";
    private DartSide dart;

    @Before
    public void start() throws Exception {
        dart = new DartSide(StandardMessageCodec.INSTANCE);
        // The first loadAllTask in the download test expects "[]", which holds only once the list
        // has been cleared here.
        call(DOWNLOAD, "removeAllTask", null);
        call(PRELOAD, "ls_cancelAllTask", null);
    }

    @Test
    public void downloadTasksAreKeptListedAndRemoved() throws Exception {
        // The first task is identified by a cache key and a URL list, the second only by videoId
        // with resolution, codec and token.
        Map<String, Object> url = task("v1");
        url.put("cacheKey", "k1");
        // A loopback address on port 9, so the test needs no outside network.
        url.put("urls", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/v1.mp4")));
        Map<String, Object> vid = task("v2");
        vid.put("resolution", 2);
        vid.put("codecType", 3);
        vid.put("playAuthToken", "t");
        assertEquals("[]", call(DOWNLOAD, "loadAllTask", null));
        call(DOWNLOAD, "resumeTask", url);
        call(DOWNLOAD, "resumeTask", vid);
        // The URL task was resumed, then suspended, while the video task was only resumed.
        call(DOWNLOAD, "suspendTask", url);
        JSONArray tasks = new JSONArray((String) call(DOWNLOAD, "loadAllTask", null));
        assertEquals(2, tasks.length());
        assertEquals("k1", tasks.getJSONObject(0).getString("cacheKey"));
        // The listed state is 2 after the resume and suspend, although task() started the map at
        // state 0; entries come back in the order they were added.
        assertEquals(2, tasks.getJSONObject(0).getInt("state"));
        assertEquals(3, tasks.getJSONObject(1).getInt("codecType"));
        assertEquals("t", tasks.getJSONObject(1).getString("playAuthToken"));
        call(DOWNLOAD, "removeTask", url);
        // Removing the URL task by its map leaves the video task alone at index 0.
        assertEquals("v2", new JSONArray((String) call(DOWNLOAD, "loadAllTask", null)).getJSONObject(0).getString("videoId"));
    }

    @Test
    public void preloadTasksReachTheEngineAndAreCancelled() throws Exception {
        Map<String, Object> url = preload();
        url.put("key", "p1");
        url.put("videoId", "v3");
        url.put("urls", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/v3.mp4")));
        Map<String, Object> vid = preload();
        vid.put("vid", "v4");
        vid.put("resolution", 1);
        vid.put("codecType", 4);
        call(PRELOAD, "ls_addTaskWithURLItem", url);
        call(PRELOAD, "ls_addTaskWithVidItem", vid);
        // Cancelling by the key "p1" takes out the URL item only.
        call(PRELOAD, "ls_cancelTaskByKey", "p1");
        List<TTVideoEngine.PreloadTask> left = TTVideoEngine.getPreloadTasks();
        assertEquals(1, left.size());
        // The vid item's key is built from its fields: vid v4 with resolution 1 and codecType 4
        // gives v4_High_bytevc2.
        assertEquals("v4_High_bytevc2", left.get(0).key);
    }

    @Test
    public void vidPreloadTokenStaysOutOfTheLog() throws Exception {
        Map<String, Object> vid = preload();
        vid.put("vid", "v5");
        vid.put("resolution", 1);
        vid.put("codecType", 4);
        vid.put("playAuthToken", "token5");
        call(PRELOAD, "ls_addTaskWithVidItem", vid);
        // Every line ShadowLog captured while the item was added is checked, and the line itself
        // is the failure message so a leak shows where it came from.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("token5"));
        }
    }

    private static Map<String, Object> task(String videoId) {
        Map<String, Object> task = new HashMap<>();
        task.put("state", 0);
        task.put("videoId", videoId);
        return task;
    }

    private static Map<String, Object> preload() {
        Map<String, Object> item = new HashMap<>();
        // 800 * 1024 = 819200 bytes to preload.
        item.put("preloadSize", 800 * 1024);
        item.put("priorityLevel", 0);
        item.put("hashCode", 7);
        return item;
    }

    /**
     * Returns the channel's reply; an error reply surfaces as an exception, which is why every
     * test declares throws Exception.
     */
    private Object call(String channel, String method, Object arguments) throws Exception {
        return dart.call(channel, method, arguments);
    }
}
