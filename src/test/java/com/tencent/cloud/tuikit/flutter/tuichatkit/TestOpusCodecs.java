package com.tencent.cloud.tuikit.flutter.tuichatkit;

import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteOrder;

/**
 * Test helper: gives Robolectric's device a MediaCodec "audio/opus" encoder and decoder, which it
 * lacks. They are no Opus: a packet is 'P' and the frame's first sample; a decoded packet is
 * 20 ms (320 samples) of its last byte times 100.
 */
public final class TestOpusCodecs {
    private TestOpusCodecs() {
    }

    public static void install() throws Exception {
        for (boolean encoder : new boolean[]{false, true}) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, 16_000, 1);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                    .setName(encoder ? "test.opus.encoder" : "test.opus.decoder").setIsEncoder(encoder)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(format).setIsEncoder(encoder).build())
                    .build());
        }
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(4_000, 640, (in, out) -> {
            byte last = in.get(in.limit() - 1);
            out.order(ByteOrder.nativeOrder());
            for (int i = 0; i < 320; i++) {
                out.putShort((short) (last * 100));
            }
        }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(640, 64, (in, out) -> {
            in.order(ByteOrder.nativeOrder());
            out.order(ByteOrder.BIG_ENDIAN);
            out.put((byte) 'P');
            out.putShort(in.getShort(0));
        }));
        forgetProbes();
    }

    /** The plugins probe the codec list once a process; each test starts them afresh. */
    public static void forgetProbes() throws Exception {
        for (String name : new String[]{"opusplayer.SystemOpusDecoder", "realtimeaudio.SystemOpusEncoder"}) {
            java.lang.reflect.Field cached = Class.forName("com.tencent.cloud.tuikit.flutter.tuichatkit." + name)
                    .getDeclaredField("cachedSupported");
            cached.setAccessible(true);
            cached.set(null, null);
        }
    }
}
