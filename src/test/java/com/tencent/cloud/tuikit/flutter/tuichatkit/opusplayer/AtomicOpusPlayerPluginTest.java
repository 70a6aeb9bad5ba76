/*
 * Drives the Opus player plugin as Dart would, through its method channel and its event channel,
 * and checks the events it sends back. When DeviceOpusCodecs.install runs first, isSupported
 * answers true and fed packets come back as one chunk covering their total duration. Without it,
 * isSupported answers false and a fed packet yields a 0 ms chunk. The resampler is also called
 * directly through the decoder's companion object.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import com.solvavia.goldsphere.DartSide;
import com.solvavia.goldsphere.DeviceOpusCodecs;

import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AtomicOpusPlayerPluginTest {
    private static final String CHANNEL = "tencent_chat_uikit/opus_player";
    private static final String EVENTS = "tencent_chat_uikit/opus_player_events";
    private static final String PACKET_1 = "SIE37L24LvWilmghBCfga73rIUAGFVAIiAPy8PsGLp/cCY9NEpv1R2S2OYuUkkp3N1xLFpPH3dhczpxQXsUrIDrc1LhdDbvlZq3f2jWPPTUL1kW5OqocAukdm2rrFuHO4UA=";
    private static final String PACKET_2 = "SJttcHQb1wkfxisu5RleWDXbmLv9mo6E9YY=";

    /**
     * Clears the codec probes both before and after each test, so one test's probing cannot carry
     * into the next.
     */
    @Before
    @After
    public void forget() throws Exception {
        DeviceOpusCodecs.forgetProbes();
    }

    @Test
    public void fedPacketsAreDecodedPlayedAndReported() throws Exception {
        DeviceOpusCodecs.install();
        DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
        assertEquals(true, dart.call(CHANNEL, "isSupported", null));
        // Subscribing to the event channel first lets await collect the events that the later feed
        // produces.
        dart.call(EVENTS, "listen", null);
        assertEquals(true, dart.call(CHANNEL, "create", null));
        dart.call(CHANNEL, "beginStream", null);
        Map<String, Object> feed = new HashMap<>();
        // Two 20 ms packets of a 440 Hz tone; the empty packet and the non-bytes element are dropped.
        feed.put("packets", Arrays.asList(Base64.getDecoder().decode(PACKET_1), new byte[0], "x", Base64.getDecoder().decode(PACKET_2)));
        feed.put("isFinished", true);
        dart.call(CHANNEL, "feed", feed);

        Map<String, Object> chunk = new HashMap<>();
        chunk.put("type", "chunk");
        // Two 20 ms packets give 20 + 20 = 40 ms; the empty array and the string "x" add nothing.
        chunk.put("durationMs", 40);
        chunk.put("isFinished", true);
        Map<String, Object> finished = new HashMap<>();
        finished.put("type", "finished");
        // Level events are dropped before comparing, so the check does not depend on how many of
        // them playback emitted.
        List<Object> events = dart.await(EVENTS, 2, 3_000);
        events.removeIf(event -> "level".equals(((Map<?, ?>) event).get("type")));
        assertEquals(Arrays.asList(chunk, finished), events);
        dart.call(CHANNEL, "release", null);
    }

    @Test
    public void withoutAnOpusDecoderNothingIsDecoded() throws Exception {
        DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
        assertEquals(false, dart.call(CHANNEL, "isSupported", null));
        dart.call(EVENTS, "listen", null);
        assertEquals(true, dart.call(CHANNEL, "create", null));
        Map<String, Object> feed = new HashMap<>();
        feed.put("packets", Arrays.asList(new byte[]{1}));
        dart.call(CHANNEL, "feed", feed);
        Map<String, Object> chunk = new HashMap<>();
        chunk.put("type", "chunk");
        // With no decoder the packet yields a 0 ms chunk, and isFinished is false because this
        // feed does not set it.
        chunk.put("durationMs", 0);
        chunk.put("isFinished", false);
        assertEquals(chunk, dart.await(EVENTS, 1, 3_000).get(0));
        // seek is answered as not implemented.
        assertEquals("not implemented", dart.call(CHANNEL, "seek", null));
    }

    @Test
    public void resamplingTo16kAveragesWholeRatiosAndInterpolatesOthers() {
        SystemOpusDecoder.Companion decoder = SystemOpusDecoder.Companion;
        // 48 kHz to 16 kHz is a whole ratio of 3, so each group of 3 samples is averaged:
        // (1+2+3)/3 = 2 and (4+5+6)/3 = 5.
        assertArrayEquals(new short[]{2, 5}, decoder.resampleTo16k$tencent_chat_uikit_release(new short[]{1, 2, 3, 4, 5, 6}, 48_000));
        // 24 kHz gives a ratio of 1.5, which is not whole, so samples are interpolated. Five
        // inputs give 3 outputs, read at source positions 0, 1.5 and 3: 0, halfway between 10 and
        // 20 = 15, and 30.
        assertArrayEquals(new short[]{0, 15, 30}, decoder.resampleTo16k$tencent_chat_uikit_release(new short[]{0, 10, 20, 30, 40}, 24_000));
    }
}
