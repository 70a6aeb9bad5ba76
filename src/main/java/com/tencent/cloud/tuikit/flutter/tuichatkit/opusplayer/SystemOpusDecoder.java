/*
 * Decodes Opus packets to 16 kHz mono 16-bit PCM using the platform MediaCodec decoder.
 * Companion.create checks device support once and caches the answer in a static, then builds a
 * decoder. That decoder is configured with a hand-built identification header plus codec-delay and
 * pre-roll buffers, and create returns null if support is missing or setup throws. Each decode
 * call feeds one packet, advances a presentation clock by 20 ms, drains any output that is ready
 * and resamples it to 16 kHz from the rate the codec reported. release frees the codec and resets
 * the clock and rate, and reset runs release then start.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
@SourceDebugExtension({"SMAP\nSystemOpusDecoder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SystemOpusDecoder.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/SystemOpusDecoder\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,228:1\n1#2:229\n*E\n"})
public final class SystemOpusDecoder {
  @NotNull
  public static final Companion Companion = new Companion(null);
  private static final int MAX_PACKET_BYTES = 4_000;
  private static final long FRAME_DURATION_US = 20_000L;
  private static final long INPUT_TIMEOUT_US = 10_000L;
  private static final long OUTPUT_TIMEOUT_US = 30_000L;
  private static final long CODEC_DELAY_NS = 0L;
  private static final long SEEK_PRE_ROLL_NS = 80_000_000L;
  public static final int $stable;

  // Support probe result shared by all instances; it is null until isSupported first runs, and
  // volatile so other threads see the stored value.
  @Nullable
  private static volatile Boolean cachedSupported;

  @Nullable
  private MediaCodec codec;
  // Rate of the PCM the codec emits. It starts at 16 kHz, is replaced when the codec reports a
  // format change, and is used to resample each decode result.
  private int outputSampleRate = 16_000;
  // Timestamp given to the next queued packet; every packet is taken as 20 ms, so it grows by
  // 20,000 per queued packet.
  private long presentationTimeUs = 0L;

  // Returns true at once if a codec already exists. Returns false if no Opus decoder is listed or
  // any configuration step throws.
  private final boolean start() {
    if (this.codec != null) {
      return true;
    }
    if (!Companion.isSupported()) {
      return false;
    }
    try {
      MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, 16_000, 1);
      Intrinsics.checkNotNullExpressionValue(format, "createAudioFormat(...)");
      format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4_000);
      format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
      // csd-0 is the OpusHead block. csd-1 and csd-2 are 8-byte nanosecond values for codec delay
      // (zero) and seek pre-roll (80 ms).
      format.setByteBuffer("csd-0", Companion.opusIdentificationHeader());
      format.setByteBuffer("csd-1", Companion.nanosecondsCsd(0L));
      format.setByteBuffer("csd-2", Companion.nanosecondsCsd(80_000_000L));
      MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
      Intrinsics.checkNotNullExpressionValue(codec, "createDecoderByType(...)");
      // A codec that fails configure or start is released before rethrowing, so no codec stays
      // allocated and the outer catch only logs.
      try {
        codec.configure(format, null, null, 0);
        codec.start();
      } catch (Exception error) {
        codec.release();
        throw error;
      }
      this.codec = codec;
      return true;
    } catch (Exception error) {
      Log.w("SystemOpusDecoder", "configure opus decoder failed", error);
      return false;
    }
  }

  // Returns null when there is no codec, the packet is empty, no input buffer frees up within 10
  // ms, or no output arrives. Output can lag input, so the samples returned may belong to earlier
  // packets.
  @Nullable
  public final short[] decode(@NotNull byte[] packet) {
    Intrinsics.checkNotNullParameter(packet, "packet");
    MediaCodec codec = this.codec;
    if (codec == null) return null;
    if (packet.length == 0) return null;

    int inputBufferId = codec.dequeueInputBuffer(10_000L);
    if (inputBufferId < 0) return null;
    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
    if (inputBuffer == null) return null;
    inputBuffer.clear();
    inputBuffer.put(packet);
    codec.queueInputBuffer(inputBufferId, 0, packet.length, presentationTimeUs, 0);
    presentationTimeUs += 20_000L;

    short[] output = null;
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // The first wait for output lasts up to 30 ms. Once a buffer is consumed the timeout drops to
    // zero, so the loop only drains output that is already ready.
    long timeoutUs = 30_000L;
    while (true) {
      int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
      // -1: no more output available right now
      if (outputBufferId == -1) {
        if (output == null) {
          return null;
        }
        return Companion.resampleTo16k$tencent_chat_uikit_release(output, outputSampleRate);
      }
      // -2: output format changed, pick up the decoder's sample rate
      if (outputBufferId == -2) {
        MediaFormat outputFormat = codec.getOutputFormat();
        outputSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        continue;
      }
      // Any other negative status is skipped and the codec is polled again.
      if (outputBufferId < 0) {
        continue;
      }

      ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufferId);
      if (outputBuffer != null && bufferInfo.size > 0) {
        // The range is read as native-order 16-bit samples, so size/2 values; for example, 640
        // bytes give 320 shorts, which is 20 ms at 16 kHz.
        outputBuffer.position(bufferInfo.offset);
        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
        outputBuffer.order(ByteOrder.nativeOrder());
        short[] chunk = new short[bufferInfo.size / 2];
        outputBuffer.asShortBuffer().get(chunk);
        // Chunks from several output buffers in one call are joined into a single array.
        output = output == null ? chunk : ArraysKt.plus(output, chunk);
      }
      // Each dequeued buffer is handed back, even an empty one, or the codec would run out of
      // output buffers.
      codec.releaseOutputBuffer(outputBufferId, false);
      timeoutUs = 0L;
    }
  }

  // Can run more than once. With no codec it only restores the starting rate and clock.
  public final void release() {
    MediaCodec codec = this.codec;
    if (codec != null) {
      // Failures while stopping or releasing the codec are ignored.
      try {
        codec.stop();
      } catch (Throwable th) {
      }
      try {
        codec.release();
      } catch (Throwable th2) {
      }
    }
    this.codec = null;
    this.outputSampleRate = 16_000;
    this.presentationTimeUs = 0L;
  }

  // Drops all decoder state by building a fresh codec. If start fails, the instance has no codec
  // and decode returns null.
  public final void reset() {
    release();
    start();
  }

  @SourceDebugExtension({"SMAP\nSystemOpusDecoder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SystemOpusDecoder.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/SystemOpusDecoder$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,228:1\n1#2:229\n12970#3:230\n12970#3,2:231\n12971#3:233\n*S KotlinDebug\n*F\n+ 1 SystemOpusDecoder.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/SystemOpusDecoder$Companion\n*L\n149#1:230\n150#1:231,2\n149#1:233\n*E\n"})
  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    // Looks for any non-encoder codec listing the Opus MIME type, compared case-insensitively.
    // Below API 29, or if the listing throws, the answer is false, and the first answer is reused
    // on later calls.
    public final boolean isSupported() {
      Boolean cached = SystemOpusDecoder.cachedSupported;
      if (cached != null) {
        return cached.booleanValue();
      }
      boolean supported = false;
      if (Build.VERSION.SDK_INT >= 29) {
        try {
          MediaCodecList mediaCodecList = new MediaCodecList(0);
          MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
          Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
          // Look for any decoder that handles Opus
          search:
          for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) {
              String[] supportedTypes = codecInfo.getSupportedTypes();
              Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
              for (String s : supportedTypes) {
                if (StringsKt.equals(MediaFormat.MIMETYPE_AUDIO_OPUS, s, true)) {
                  supported = true;
                  break search;
                }
              }
            }
          }
        } catch (Throwable th) {
          supported = false;
        }
      }
      SystemOpusDecoder.cachedSupported = Boolean.valueOf(supported);
      return supported;
    }

    @Nullable
    public final SystemOpusDecoder create() {
      SystemOpusDecoder decoder = new SystemOpusDecoder();
      return decoder.start() ? decoder : null;
    }

    // OpusHead: version 1, mono, no pre-skip, 16 kHz, zero gain, mapping family 0
    private final ByteBuffer opusIdentificationHeader() {
      // 19 bytes in all: 8 magic bytes, then version, channels, pre-skip, input rate, output gain
      // and mapping family, little-endian. flip makes the buffer readable from position 0.
      ByteBuffer headerBuffer = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
      Charset charset = Charsets.UTF_8;
      byte[] bytes = "OpusHead".getBytes(charset);
      Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
      headerBuffer.put(bytes);
      headerBuffer.put((byte) 1);
      headerBuffer.put((byte) 1);
      headerBuffer.putShort((short) 0);
      headerBuffer.putInt(16_000);
      headerBuffer.putShort((short) 0);
      headerBuffer.put((byte) 0);
      headerBuffer.flip();
      Intrinsics.checkNotNull(headerBuffer);
      return headerBuffer;
    }

    private final ByteBuffer nanosecondsCsd(long value) {
      // The 8-byte nanosecond value is written in native byte order.
      ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
      buffer.putLong(value);
      buffer.flip();
      Intrinsics.checkNotNullExpressionValue(buffer, "apply(...)");
      return buffer;
    }

    @NotNull
    public final short[] resampleTo16k$tencent_chat_uikit_release(@NotNull short[] pcm, int inputRate) {
      Intrinsics.checkNotNullParameter(pcm, "pcm");
      if (inputRate == 16_000 || inputRate <= 0 || pcm.length == 0) {
        return pcm;
      }
      if (inputRate % 16_000 == 0) {
        // Whole-number ratio: average each group of input samples
        int factor = inputRate / 16_000;
        // Leftover samples that don't fill a whole group are dropped. For example, 48 kHz gives
        // factor 3, so 961 samples become 320 outputs.
        int outputLength = pcm.length / factor;
        if (outputLength > 0) {
          short[] output = new short[outputLength];
          int inputIndex = 0;
          for (int outIndex = 0; outIndex < outputLength; outIndex++) {
            int total = 0;
            for (int step = 0; step < factor; step++) {
              total += pcm[inputIndex];
              inputIndex++;
            }
            // Integer division truncates the average toward zero.
            output[outIndex] = (short) (total / factor);
          }
          return output;
        }
        return pcm;
      }
      // Other rates: linear interpolation between neighbouring samples
      int outputLength = (int) (((long) pcm.length) * 16_000 / ((long) inputRate));
      if (outputLength > 0) {
        short[] output = new short[outputLength];
        double ratio = (double) inputRate / 16_000;
        for (int outIndex = 0; outIndex < outputLength; outIndex++) {
          // Output i maps to input position i*ratio. At 44.1 kHz the ratio is 2.75625, so output 1
          // takes 0.24375 of pcm[2] plus 0.75625 of pcm[3].
          double position = ((double) outIndex) * ratio;
          int idx0 = RangesKt.coerceIn((int) position, 0, ArraysKt.getLastIndex(pcm));
          // At the last sample idx1 is clamped, so both indexes point at one value instead of
          // reading past the end.
          int idx1 = RangesKt.coerceAtMost(idx0 + 1, ArraysKt.getLastIndex(pcm));
          double fraction = position - ((double) idx0);
          output[outIndex] = (short) (int) ((1 - fraction) * pcm[idx0] + fraction * pcm[idx1]);
        }
        return output;
      }
      return pcm;
    }
  }

  static {
    $stable = 8;
  }
}
