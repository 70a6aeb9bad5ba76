/*
 * Adds an Opus encoder and decoder to Robolectric's codecs, so code that looks up and runs
 * "audio/opus" MediaCodecs works in tests. install registers both in the codec list for lookups,
 * binds a fresh Codec to each in ShadowMediaCodec, and then clears the plugins' cached probe
 * results. A Codec instance becomes an encoder or a decoder when it is configured, depending on
 * the encode flag. process then turns one input buffer into one output buffer through Concentus.
 */
package com.solvavia.goldsphere;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The Opus MediaCodecs ("audio/opus") that Android devices have since API 29 and Robolectric's
 * device lacks: one 20 ms frame of 16-bit PCM in, one Opus packet out, and back, by Concentus.
 */
public final class DeviceOpusCodecs {
    private DeviceOpusCodecs() {
    }

    public static void install() throws Exception {
        // The list entries advertise 48 kHz mono, but the rate and channel count actually used
        // come from the format given at configure.
        for (boolean encoder : new boolean[]{false, true}) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, 48_000, 1);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                    .setName(encoder ? "c2.concentus.opus.encoder" : "c2.concentus.opus.decoder").setIsEncoder(encoder)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(format).setIsEncoder(encoder).build())
                    .build());
        }
        // The two numbers are the input and output buffer sizes, and the encoder's 4,000-byte
        // output matches the packet array in process.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(4_000, 4_000, new Codec()));
        // The decoder's 5,760-byte output buffer holds at most 2,880 16-bit samples, which caps
        // each decode.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(4_000, 5_760, new Codec()));
        forgetProbes();
    }

    /** The plugins probe the codec list once a process; a device with other codecs starts them afresh. */
    public static void forgetProbes() throws Exception {
        for (String name : new String[]{"opusplayer.SystemOpusDecoder", "realtimeaudio.SystemOpusEncoder"}) {
            java.lang.reflect.Field cached = Class.forName("com.tencent.cloud.tuikit.flutter.tuichatkit." + name)
                    .getDeclaredField("cachedSupported");
            cached.setAccessible(true);
            // A null receiver sets the static field, and the null value makes the next probe read
            // the codec list again.
            cached.set(null, null);
        }
    }

    private static final class Codec implements ShadowMediaCodec.CodecConfig.Codec {
        private OpusEncoder encoder;
        private OpusDecoder decoder;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            try {
                // Only one of encoder and decoder is set per instance, and process branches on
                // which one it is.
                if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0) {
                    encoder = new OpusEncoder(rate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
                    // Without KEY_BIT_RATE, Concentus keeps its default bitrate.
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        encoder.setBitrate(format.getInteger(MediaFormat.KEY_BIT_RATE));
                    }
                } else {
                    decoder = new OpusDecoder(rate, channels);
                }
            } catch (OpusException e) {
                // Rethrown unchecked, so configure fails when Concentus rejects the rate or
                // channel count.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            // Switches to native order for the 16-bit samples, instead of ByteBuffer's big-endian
            // default.
            in.order(ByteOrder.nativeOrder());
            out.order(ByteOrder.nativeOrder());
            try {
                if (encoder != null) {
                    // There are two bytes per sample: a 20 ms mono frame at 48 kHz is 1,920 bytes,
                    // or 960 samples.
                    short[] pcm = new short[in.remaining() / 2];
                    in.asShortBuffer().get(pcm);
                    byte[] packet = new byte[4_000];
                    // encode returns the packet length, and only that many bytes are written to
                    // out.
                    out.put(packet, 0, encoder.encode(pcm, 0, pcm.length, packet, 0, packet.length));
                } else {
                    byte[] packet = new byte[in.remaining()];
                    in.get(packet);
                    short[] pcm = new short[out.remaining() / 2];
                    int samples = decoder.decode(packet, 0, packet.length, pcm, 0, pcm.length, false);
                    out.asShortBuffer().put(pcm, 0, samples);
                    // asShortBuffer is a view with its own position, so out is advanced by hand,
                    // two bytes per decoded sample.
                    out.position(out.position() + samples * 2);
                }
            } catch (OpusException e) {
                // A packet that is no Opus decodes to nothing, as the platform's codec drops it.
            }
        }
    }
}
