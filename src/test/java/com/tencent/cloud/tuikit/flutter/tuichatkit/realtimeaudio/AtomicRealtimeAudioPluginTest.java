/*
 * Checks the capture path of the realtime audio plugin through its channels. With RECORD_AUDIO
 * granted, startCapture makes the plugin send frame events that carry Opus packets and a level.
 * With the permission denied, it refuses and sends nothing. Setup installs the device codecs and a
 * Robolectric AudioRecord source that fills every read with 1000, which makes the expected level
 * exact.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio;

import com.solvavia.goldsphere.DartSide;
import com.solvavia.goldsphere.DeviceOpusCodecs;

import io.github.jaredmdobson.concentus.OpusDecoder;

import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtomicRealtimeAudioPluginTest {
    private static final String CHANNEL = "tencent_chat_uikit/realtime_audio";
    private static final String EVENTS = "tencent_chat_uikit/realtime_audio_events";

    @Before
    public void microphoneAndCodec() throws Exception {
        DeviceOpusCodecs.install();
        // The microphone hears a constant level of 1000.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Fills only the requested slice and reports all of it as read, so every captured
                // sample is 1000.
                java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                return sizeInShorts;
            }
        });
    }

    @After
    public void forget() throws Exception {
        // Clears the codec probes so the next test probes again.
        DeviceOpusCodecs.forgetProbes();
    }

    @Test
    public void captureSendsOpusFramesWithTheirLevel() throws Exception {
        DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
        // The permission is granted on the application of the activity that DartSide holds.
        shadowOf(dart.activity.get().getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals(true, dart.call(CHANNEL, "isSupported", null));
        dart.call(EVENTS, "listen", null);
        assertEquals(true, dart.call(CHANNEL, "startCapture", Collections.singletonMap("mode", "voiceCommunication")));
        Map<?, ?> frame = (Map<?, ?>) dart.await(EVENTS, 1, 3_000).get(0);
        // Capture is stopped before the assertions, which is why effectSummary below answers idle.
        dart.call(CHANNEL, "stopCapture", null);
        assertEquals("frame", frame.get("type"));
        // The RMS of a constant signal equals the constant: sqrt(1000²) = 1000.
        assertEquals(1000.0, (Double) frame.get("rms"), 0.001);
        List<?> packets = (List<?>) frame.get("packets");
        assertTrue(!packets.isEmpty());
        byte[] packet = (byte[]) packets.get(0);
        // The packet must decode with Concentus at 16 kHz mono to 320 samples, which is 20 ms (320
        // / 16000 s), into a buffer with room for 960.
        assertEquals(320, new OpusDecoder(16_000, 1).decode(packet, 0, packet.length, new short[960], 0, 960, false));
        assertEquals("capture=idle", dart.call(CHANNEL, "effectSummary", null));
    }

    @Test
    public void captureDoesNotStartWithoutRecordAudio() throws Exception {
        DartSide dart = new DartSide(StandardMessageCodec.INSTANCE);
        shadowOf(dart.activity.get().getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        dart.call(EVENTS, "listen", null);
        // Without the permission startCapture answers false.
        assertEquals(false, dart.call(CHANNEL, "startCapture", null));
        // as long as a granted capture may take to send its first frame
        assertEquals(Collections.emptyList(), dart.await(EVENTS, 1, 3_000));
    }
}
