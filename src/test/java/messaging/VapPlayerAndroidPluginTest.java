/*
 * Tests the VAP player plugin only through its Pigeon message channels, with DartSide acting as
 * the Flutter end and CustomMessageCodec encoding the typed messages. A player is created through
 * AndroidVapPlayerApi and its per-player event channel is listened to. Play requests on
 * VapPlayerInstanceApi then stream events back, which events() collects in order. vapFile writes a
 * minimal MP4-shaped file whose vapc box carries the config JSON, so each test controls frame
 * count, size and resources.
 */
package messaging;

import app.misi.vap_player_android.PlatformPlayOptions;
import app.misi.vap_player_android.PlatformVapResource;

import com.solvavia.goldsphere.DartSide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VapPlayerAndroidPluginTest {
    /**
     * Channel prefixes: the method name is appended and, for per-player channels, "." plus the
     * player id.
     */
    private static final String API = "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.";
    private static final String PLAYER = "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.";
    private static final String EVENTS = "dev.flutter.pigeon.vap_player_android.VapEventChannelApi.vapEvents.";
    /**
     * Shared config of 3 frames at 60 fps, 200x100 output from a 408x208 video; ConfigReadyEvent
     * echoes these values back.
     */
    private static final String INFO = "\"info\":{\"f\":3,\"w\":200,\"h\":100,\"fps\":60,\"videoW\":408,\"videoH\":208}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final DartSide dart = new DartSide(new CustomMessageCodec());

    /** A VAP file as the stand-in reads it: an MP4 box "vapc" holding the config JSON. */
    private String vapFile(String json) throws Exception {
        File file = folder.newFile();
        byte[] config = json.getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // An ftyp box of 16 bytes: a 4-byte size, the 8 bytes "ftypisom" and a 4-byte zero.
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            // The vapc box size counts its 8-byte header plus the JSON; a 100-byte config, for
            // example, gives 108.
            out.writeInt(8 + config.length);
            out.writeBytes("vapc");
            out.write(config);
        }
        return file.getPath();
    }

    private static PlatformPlayOptions options(String path) {
        return new PlatformPlayOptions(path, 1L, true, PlatformScaleType.CENTER_CROP, false, null);
    }

    private List<String> events(long playerId, int count) throws InterruptedException {
        List<String> described = new ArrayList<>();
        // Waits up to 3 s until count events have arrived in total on the player's channel; since
        // the count is a running total, later calls ask for 7 or 5 and index past earlier events.
        for (Object event : dart.await(EVENTS + playerId, count, 3_000)) {
            // Drops a trailing "@hex" identity hash, so events without their own toString compare
            // by class name alone.
            described.add(String.valueOf(event).replaceFirst("@[0-9a-f]+$", ""));
        }
        return described;
    }

    @Test
    public void texturePlayerPlaysAFileAndReportsEachFrame() throws Exception {
        // initialize replies with a one-element list holding null, the reply shape for a void
        // call.
        assertEquals(singletonList(null), dart.send(API + "initialize", null));
        List<?> created = (List<?>) dart.send(API + "createForTextureView",
                singletonList(new PlatformCreationOptions(PlatformVapViewType.TEXTURE, true)));
        // Texture players reply with a TexturePlayerIds object, unlike platform-view players,
        // which reply with the bare id.
        long id = ((TexturePlayerIds) created.get(0)).getPlayerId();
        // Listening precedes play, and the assertion below expects the sequence from
        // ConfigReadyEvent on.
        dart.call(EVENTS + id, "listen", null);

        // Frame events were enabled at creation (true), giving one FrameRenderedEvent per frame,
        // indexes 0 to 2 for f=3.
        assertEquals(singletonList(null), dart.send(PLAYER + "play." + id, singletonList(options(vapFile("{" + INFO + "}")))));
        assertEquals(Arrays.asList(
                "ConfigReadyEvent(width=200, height=100, videoWidth=408, videoHeight=208, frameCount=3, fps=60, isMix=false)",
                "StartedEvent()", "FrameRenderedEvent(frameIndex=0)", "FrameRenderedEvent(frameIndex=1)",
                "FrameRenderedEvent(frameIndex=2)", "messaging.CompletedEvent"), events(id, 6));

        // Dispose adds a seventh event, DestroyedEvent, after the six already seen.
        dart.send(API + "dispose", singletonList(id));
        assertEquals("messaging.DestroyedEvent", events(id, 7).get(6));
        // After dispose, stop on that id replies null instead of a one-element list.
        assertNull(dart.send(PLAYER + "stop." + id, null));
    }

    @Test
    public void platformViewPlayerNeedsItsViewAndReportsUnreadableFiles() throws Exception {
        List<?> created = (List<?>) dart.send(API + "createForPlatformView",
                singletonList(new PlatformCreationOptions(PlatformVapViewType.PLATFORM_VIEW, false)));
        long id = (Long) created.get(0);
        dart.call(EVENTS + id, "listen", null);
        String path = vapFile("{" + INFO + "}");
        // Before its platform view exists, play replies with a list whose first element is
        // "no-view".
        assertEquals("no-view", ((List<?>) dart.send(PLAYER + "play." + id, singletonList(options(path)))).get(0));

        Map<String, Object> view = new HashMap<>();
        view.put("id", 7);
        view.put("viewType", VapPlayerAndroidPlugin.VIEW_TYPE);
        // The creation params are the codec's encoding of the player id: position() after encoding
        // is the byte count, and rewind() resets the read point to 0 so get() copies exactly those
        // bytes.
        ByteBuffer params = new CustomMessageCodec().encodeMessage(new PlatformVapViewCreationParams(id));
        byte[] bytes = new byte[params.position()];
        params.rewind();
        params.get(bytes);
        view.put("params", bytes);
        // Creating view 7 with these params ties it to the player, after which play succeeds.
        assertNull(dart.call("flutter/platform_views", "create", view));

        // Frame events are off for this player.
        dart.send(PLAYER + "play." + id, singletonList(options(path)));
        // With frame events off (false at creation), only ConfigReady, Started and Completed
        // arrive.
        assertEquals(Arrays.asList(
                "ConfigReadyEvent(width=200, height=100, videoWidth=408, videoHeight=208, frameCount=3, fps=60, isMix=false)",
                "StartedEvent()", "messaging.CompletedEvent"), events(id, 3));
        // A missing file yields a FailedEvent and still a CompletedEvent; subList(3, 5) skips the
        // three events of the previous play.
        dart.send(PLAYER + "play." + id, singletonList(options(folder.getRoot() + "/missing.mp4")));
        assertEquals(Arrays.asList("FailedEvent(errorType=10007, errorMsg=0x7 file can't read)", "messaging.CompletedEvent"),
                events(id, 5).subList(3, 5));
    }

    @Test
    public void resourceDelegateIsAskedForEachImageAndText() throws Exception {
        List<?> created = (List<?>) dart.send(API + "createForTextureView",
                singletonList(new PlatformCreationOptions(PlatformVapViewType.TEXTURE, false)));
        long id = ((TexturePlayerIds) created.get(0)).getPlayerId();
        // Turns on the resource delegate, so the player asks the Dart side to resolve each src
        // entry.
        dart.send(PLAYER + "setHasResourceDelegate." + id, singletonList(true));
        // Two src entries, one img and one txt, each with its own id and tag.
        String mixed = vapFile("{" + INFO + ",\"src\":[{\"srcId\":\"1\",\"srcType\":\"img\",\"srcTag\":\"[sImg1]\"},"
                + "{\"srcId\":\"2\",\"srcType\":\"txt\",\"srcTag\":\"[sTxt1]\"}]}");
        dart.send(PLAYER + "play." + id, singletonList(options(mixed)));

        String resources = "dev.flutter.pigeon.vap_player_android.VapResourceFlutterApi.";
        // Each request arrives on a per-player resolveImage or resolveText channel, carrying the
        // player id and a PlatformVapResource built from srcId, type and srcTag.
        assertEquals(singletonList(Arrays.asList(id, new PlatformVapResource("1", ResourceType.IMAGE, "[sImg1]"))),
                dart.await(resources + "resolveImage." + id, 1, 3_000));
        assertEquals(singletonList(Arrays.asList(id, new PlatformVapResource("2", ResourceType.TEXT, "[sTxt1]"))),
                dart.await(resources + "resolveText." + id, 1, 3_000));
    }
}
