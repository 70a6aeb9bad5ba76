/*
 * Wraps the platform MediaCodec Opus encoder to turn 16 kHz mono 16-bit PCM into raw Opus packets.
 * start or create must succeed first. Each encode call queues at most one 320-sample frame with a
 * running timestamp, then hands every ready packet to the callback. reset flushes and restarts
 * timestamps, while release frees the codec so a later start builds a new one.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import java.nio.ByteOrder

/** 使用系统 MediaCodec 将 16k PCM 编码为 Opus 裸包。 */
internal class SystemOpusEncoder {

    /**
     * Null until start succeeds and again after release; encode does nothing while it is null.
     */
    private var codec: MediaCodec? = null
    /**
     * Advances 20 ms per queued frame, so the third frame is stamped 40,000 µs.
     */
    private var presentationTimeUs = 0L

    fun start(): Boolean {
        if (codec != null) return true
        if (!isSupported()) return false

        // Declared outside the try so the catch can release a codec that was created but failed to
        // configure or start.
        var created: MediaCodec? = null
        return try {
            val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS).also { created = it }.apply {
                val format = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_OPUS,
                    16000,
                    1
                ).apply {
                    setInteger(MediaFormat.KEY_BIT_RATE, OPUS_BIT_RATE)
                    setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
                }
                configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                start()
            }
            codec = encoder
            true
        } catch (error: Exception) {
            Log.w(TAG, "configure opus encoder failed", error)
            runCatching { created?.release() }
            false
        }
    }

    /**
     * Reads exactly 320 samples from offset and drops shorter input. If no input buffer frees
     * within 10 ms, the frame is lost but output is still drained.
     */
    fun encode(pcm: ShortArray, offset: Int = 0, onPacket: (ByteArray) -> Unit) {
        val encoder = codec ?: return
        // 16kHz 单声道 20ms 一帧 = 320 个采样
        if (offset < 0 || pcm.size - offset < 320) return

        val inputIndex = encoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US)
        if (inputIndex >= 0) {
            val input = encoder.getInputBuffer(inputIndex)
            if (input != null) {
                input.clear()
                input.order(ByteOrder.nativeOrder())
                input.asShortBuffer().put(pcm, offset, 320)
                val byteCount = 320 * 2
                // Writing through the short view leaves this buffer's position untouched, so
                // position and limit are set by hand to frame the 640 bytes.
                input.position(0)
                input.limit(byteCount)
                encoder.queueInputBuffer(
                    inputIndex,
                    0,
                    byteCount,
                    presentationTimeUs,
                    0
                )
                presentationTimeUs += FRAME_DURATION_US
            }
        }

        drainOutput(encoder, onPacket)
    }

    fun reset() {
        // Flush discards pending buffers without stopping the codec, so encode can continue
        // afterwards.
        codec?.runCatching { flush() }
        presentationTimeUs = 0L
    }

    fun release() {
        codec?.let {
            runCatching { it.stop() }
            runCatching { it.release() }
        }
        codec = null
        presentationTimeUs = 0L
    }

    /**
     * Loops until no output arrives within 10 ms. Config and empty buffers are released without
     * reaching onPacket, and other negative indices, such as format changes, just loop again.
     */
    private fun drainOutput(encoder: MediaCodec, onPacket: (ByteArray) -> Unit) {
        val info = MediaCodec.BufferInfo()
        while (true) {
            val outputIndex = encoder.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US)
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break
            }
            if (outputIndex >= 0) {
                val output = encoder.getOutputBuffer(outputIndex)
                if (output != null && info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    val bytes = ByteArray(info.size)
                    output.position(info.offset)
                    output.limit(info.offset + info.size)
                    output.get(bytes)
                    onPacket(bytes)
                }
                encoder.releaseOutputBuffer(outputIndex, false)
            }
        }
    }

    companion object {
        private const val TAG = "SystemOpusEncoder"
        private const val DEQUEUE_TIMEOUT_US = 10_000L
        private const val FRAME_DURATION_US = 20_000L
        private const val OPUS_BIT_RATE = 24_000

        @Volatile
        private var cachedSupported: Boolean? = null

        /**
         * Needs API 29 or later and some encoder listing the Opus type. The result is cached for
         * the process, and a failed lookup counts as unsupported.
         */
        fun isSupported(): Boolean = cachedSupported ?: run {
            val supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && runCatching {
                MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
                    info.isEncoder && info.supportedTypes.any {
                        MediaFormat.MIMETYPE_AUDIO_OPUS.equals(it, ignoreCase = true)
                    }
                }
            }.getOrDefault(false)
            cachedSupported = supported
            supported
        }

        /**
         * Returns null rather than an encoder that failed to start.
         */
        fun create(): SystemOpusEncoder? = SystemOpusEncoder().takeIf { it.start() }
    }
}
