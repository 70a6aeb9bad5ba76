/*
 * Drives the live-player plugin only through its Flutter channels, as the Dart side would, by way
 * of DartSide with the standard message codec. Before each test, createPlayer on the main channel
 * returns an id. That id names the per-player method channel and the observer's event channel, and
 * it is handed to the platform view as managerId. The plugin's events to the observer are
 * collected per channel and compared as ordered lists of maps.
 */
package player.bridge;

import com.solvavia.goldsphere.DartSide;

import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The live-stream plugin's channels, as MainActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerPluginTest {
    private final DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
    private String observer;
    private String player;

    @Before
    public void start() throws Exception {
        Object id = call(LivePlayerPlugin.CHANNEL, "createPlayer", null);
        player = LivePlayerPlugin.CHANNEL + "." + id;
        // The creation params travel as raw bytes in the standard codec. Rewinding the buffer
        // makes remaining() span the whole encoded message before it is copied into the array.
        ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonMap("managerId", id));
        byte[] bytes = new byte[params.rewind().remaining()];
        params.get(bytes);
        Map<String, Object> view = new HashMap<>();
        view.put("id", 1);
        view.put("viewType", LivePlayerPlugin.VIEW_TYPE);
        view.put("params", bytes);
        // Creating the platform view with that managerId ties the view to the player made just
        // before; the view id is fixed at 1 for each test.
        call("flutter/platform_views", "create", view);
        observer = LivePlayerPlugin.CHANNEL + ".observer.event." + id;
        // The observer channel is listened to first, then setObserver is called, and events are
        // taken from that point on.
        call(observer, "listen", null);
        call(player, "setObserver", null);
    }

    @Test
    public void streamPlaysAndReportsItsStatus() throws Exception {
        Map<String, Object> main = new HashMap<>();
        main.put("url", "http://127.0.0.1:9/live/main.flv");
        main.put("resolution", 2);
        Map<String, Object> data = new HashMap<>();
        data.put("mainStream", new ArrayList<>(Arrays.asList(main)));
        // setPlayStreamData takes a map whose mainStream is a list of maps, each with a url and a
        // resolution.
        call(player, "setPlayStreamData", data);
        call(player, "play", null);
        assertEquals(true, call(player, "isPlaying", null));
        call(player, "pause", null);
        // Play then pause sends exactly three status updates, 0, 1 and 2, in that order, and
        // nothing else to the observer.
        assertEquals(Arrays.asList(status(0), status(1), status(2)), events());
    }

    @Test
    public void playWithoutStreamReportsError() throws Exception {
        call(player, "play", null);
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", -1);
        error.put("errorMsg", "no stream to play");
        Map<String, Object> event = new HashMap<>();
        event.put("methodName", "onError");
        event.put("error", error);
        // Playing with no stream data first sends onError with code -1, then status 4, and
        // afterwards the player does not count as playing.
        assertEquals(Arrays.asList(event, status(4)), events());
        assertEquals(false, call(player, "isPlaying", null));
    }

    @Test
    public void pictureInPictureStartsAndStops() throws Exception {
        // Each call answers true and sends one event that carries only its methodName.
        assertEquals(true, call(player, "startPictureInPicture", null));
        assertEquals(true, call(player, "stopPictureInPicture", null));
        assertEquals(Arrays.asList(Collections.singletonMap("methodName", "onStartPictureInPicture"),
                Collections.singletonMap("methodName", "onStopPictureInPicture")), events());
    }

    @Test
    public void unknownMethodIsAnswered() throws Exception {
        // A method the plugin does not know comes back as the string "not implemented", not as a
        // thrown error.
        assertEquals("not implemented", call(player, "noSuchMethod", null));
    }

    private static Map<String, Object> status(int code) {
        Map<String, Object> event = new HashMap<>();
        event.put("methodName", "onPlayerStatusUpdate");
        event.put("status", code);
        return event;
    }

    /** The observer's events so far. */
    private List<Object> events() {
        // Before anything is sent to the observer, this gives an empty list rather than null.
        return dart.received.getOrDefault(observer, new ArrayList<>());
    }

    private Object call(String channel, String method, Object arguments) throws Exception {
        return dart.call(channel, method, arguments);
    }
}
