package player.bridge;

import com.solvavia.goldsphere.DartCalls;
import com.solvavia.goldsphere.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    private final List<Object> events = new ArrayList<>();
    private DartExecutor dart;
    private String player;

    @Before
    public void start() {
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        dart.setDartSide((channel, message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        Object id = call(LivePlayerPlugin.CHANNEL, "createPlayer", null);
        player = LivePlayerPlugin.CHANNEL + "." + id;
        ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonMap("managerId", id));
        byte[] bytes = new byte[params.rewind().remaining()];
        params.get(bytes);
        Map<String, Object> view = new HashMap<>();
        view.put("id", 1);
        view.put("viewType", LivePlayerPlugin.VIEW_TYPE);
        view.put("params", bytes);
        call("flutter/platform_views", "create", view);
        call(LivePlayerPlugin.CHANNEL + ".observer.event." + id, "listen", null);
        call(player, "setObserver", null);
    }

    @Test
    public void streamPlaysAndReportsItsStatus() {
        Map<String, Object> main = new HashMap<>();
        main.put("url", "http://127.0.0.1:9/live/main.flv");
        main.put("resolution", 2);
        Map<String, Object> data = new HashMap<>();
        data.put("mainStream", new ArrayList<>(Arrays.asList(main)));
        call(player, "setPlayStreamData", data);
        call(player, "play", null);
        assertEquals(true, call(player, "isPlaying", null));
        call(player, "pause", null);
        assertEquals(Arrays.asList(status(0), status(1), status(2)), events);
    }

    @Test
    public void playWithoutStreamReportsError() {
        call(player, "play", null);
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", -1);
        error.put("errorMsg", "no stream to play");
        Map<String, Object> event = new HashMap<>();
        event.put("methodName", "onError");
        event.put("error", error);
        assertEquals(Arrays.asList(event, status(4)), events);
        assertEquals(false, call(player, "isPlaying", null));
    }

    @Test
    public void pictureInPictureStartsAndStops() {
        assertEquals(true, call(player, "startPictureInPicture", null));
        assertEquals(true, call(player, "stopPictureInPicture", null));
        assertEquals(Arrays.asList(Collections.singletonMap("methodName", "onStartPictureInPicture"),
                Collections.singletonMap("methodName", "onStopPictureInPicture")), events);
    }

    private static Map<String, Object> status(int code) {
        Map<String, Object> event = new HashMap<>();
        event.put("methodName", "onPlayerStatusUpdate");
        event.put("status", code);
        return event;
    }

    private Object call(String channel, String method, Object arguments) {
        return DartCalls.call(dart, channel, method, arguments);
    }
}
