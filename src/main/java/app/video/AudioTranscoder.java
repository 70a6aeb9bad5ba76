/*
 * Transcodes the selected audio track of a MediaExtractor into AAC at 44100 Hz stereo, delivering
 * encoded frames and format changes to an AudioTranscoderCallback. startWorker creates a
 * HandlerThread and configures a decoder and an encoder on it. startTranscoding then runs pump on
 * that thread, and pump re-posts itself until the encoder reports end of stream, so the codec
 * calls made by pump run on that thread. Each pump pass feeds compressed samples to the decoder
 * and converts one decoded buffer to 16-bit stereo at 44100 Hz in drainDecoder. It then hands that
 * PCM to the encoder through pendingPcm and collects encoder output, while the BufferPool clocks
 * pace the loop.
 */
package app.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import album.media.AudioTranscoderCallback;
import album.media.EncodedFrame;
import album.media.TrackType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * 专用音频转码器，将音频轨转换为 AAC 44.1kHz 立体声。
 * 所有 MediaCodec 操作在同一工作线程执行。
 */
public final class AudioTranscoder {
    public final MediaExtractor extractor;
    /**
     * Used only through its two clocks: drainEncoder writes the latest encoded audio time in
     * milliseconds to sinkClock, and pump compares it with sourceClock to decide whether to sleep.
     */
    public final BufferPool avSyncer;
    public MediaCodec decoder;
    public MediaCodec encoder;

    /**
     * Worker-thread handler created by startWorker; null before that and after release, and pump
     * only re-posts itself while it is non-null.
     */
    public TranscodeHandler handler;
    public AudioTranscoderCallback listener;
    /**
     * Set by the init task when configureCodecs throws; startTranscoding then reports it to the
     * listener instead of pumping.
     */
    public String initError; // 初始化错误标记

    /**
     * Set by configureCodecs from TrackUtils.findTrack; a negative result aborts initialization.
     */
    public int audioTrackIndex = -1;
    /**
     * Source sample rate and channel count read from the track format in configureCodecs, with
     * 44100 and 2 as fallbacks; they seed resampleState and serve as defaults when the decoder
     * reports a new format.
     */
    public int sampleRate = 44100;
    public int channelCount = 2;

    /**
     * Progress flags: inputEnded after the empty EOS input is queued to the decoder,
     * decoderDrained when decoder output carries EOS, encoderDrained when encoder output carries
     * EOS, which ends the pump loop.
     */
    public boolean inputEnded;
    public boolean decoderDrained;
    public boolean encoderDrained;
    /**
     * Set together with decoderDrained; cleared either when feedEncoderInput queues the final PCM
     * chunk with the EOS flag or when pump queues an empty EOS buffer.
     */
    public boolean pendingEos; // 延迟发送EOS，确保所有数据已输入

    public final MediaCodec.BufferInfo decoderBufferInfo = new MediaCodec.BufferInfo();
    public final MediaCodec.BufferInfo encoderBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Conversion state kept across decoder buffers: current input rate and channel count, the last
     * stereo frame of the previous buffer in samples, and the leftover fractional source position
     * in timestampUs.
     */
    public final PcmBuffer resampleState = new PcmBuffer();

    /**
     * Converted 16-bit little-endian stereo PCM at 44100 Hz awaiting the encoder; feedEncoderInput
     * advances its position, and drainDecoder replaces it only when pump sees fewer than 4 bytes
     * left.
     */
    public ByteBuffer pendingPcm;
    /**
     * Whether pendingPcm came from the decoder buffer flagged end of stream, so its last chunk can
     * carry the encoder EOS flag.
     */
    public boolean pendingEndOfStream;

    /**
     * Total stereo frames, 4 bytes each, queued to the encoder; encoder input times are derived
     * from it, not from source timestamps.
     */
    public long framesQueued;

    // 超时监控
    public long lastProgressTime;
    /**
     * pump fails with an error once this long passes without an encoded sample since transcoding
     * started.
     */
    private static final long ENCODER_STALL_TIMEOUT_MS = 15000; // 15秒无进度视为卡住

    /**
     * Only stores the collaborators; nothing runs until startWorker and startTranscoding are
     * called.
     */
    public AudioTranscoder(MediaExtractor extractor, BufferPool avSyncer) {
        this.extractor = extractor;
        this.avSyncer = avSyncer;
    }

    /**
     * 开始转码
     */
    public final void startTranscoding(AudioTranscoderCallback listener) {
        // Does nothing if startWorker has not created the handler. The task relies on the init
        // task, posted earlier to the same handler, having already run, so initError reflects its
        // result.
        if (handler != null) {
            // 在工作线程中开始转码
            handler.postTask((Runnable) () -> {
                // Assigned on the worker thread, where pump and drainEncoder read it.
                this.listener = listener;
                // 检查初始化是否成功
                if (initError != null) {
                    listener.onError(initError);
                    return;
                }

                try {
                    // Starts the stall clock; without it, the first pump would measure from zero
                    // rather than from the start of transcoding.
                    lastProgressTime = SystemClock.elapsedRealtime();
                    pump();
                } catch (Throwable t) {
                    String msg = t.getMessage() != null ? t.getMessage() : "Unknown start error";
                    Log.e("ElneTia", "Audio transcoding failed: " + msg);
                    if (this.listener != null) {
                        this.listener.onError(msg);
                    }
                }
            });
        }
    }

    /**
     * Takes at most one decoder output without waiting, copies it out of the codec, converts it to
     * stereo and then to 44100 Hz as needed, and stores it in pendingPcm. Returns true when a
     * buffer or a format change was handled, false when nothing was ready.
     */
    public final boolean drainDecoder() {
        if (decoder == null) {
            return false;
        }
        int index = decoder.dequeueOutputBuffer(decoderBufferInfo, 0);
        // A format change updates the rate and channel count used for conversion and resets the
        // carried frame and fractional position, so interpolation does not mix samples from the
        // old format.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = decoder.getOutputFormat();
            int newSampleRate = TrackUtils.getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            int newChannelCount = TrackUtils.getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            // 重置PCM状态
            resampleState.sampleRate = newSampleRate;
            resampleState.channelCount = newChannelCount;
            resampleState.samples = null;
            resampleState.timestampUs = 0.0;
            return true;
        }
        if (index < 0) {
            return false;
        }
        boolean endOfStream = (decoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        ByteBuffer buffer = null;
        if (decoderBufferInfo.size > 0) {
            buffer = decoder.getOutputBuffer(index);
        }
        ByteBuffer resampled = null;
        if (buffer != null) {
            buffer.position(decoderBufferInfo.offset);
            buffer.limit(decoderBufferInfo.offset + decoderBufferInfo.size);
            // Copied into a heap buffer because the codec buffer is handed back just below and
            // must not be read afterwards; little-endian order makes asShortBuffer read
            // interleaved 16-bit samples.
            ByteBuffer copy = ByteBuffer.allocate(decoderBufferInfo.size).order(ByteOrder.LITTLE_ENDIAN);
            copy.put(buffer);
            copy.flip();
            resampled = copy;
        }
        decoder.releaseOutputBuffer(index, false);

        if (resampled != null) {
            // 转换为立体声并重采样到 44100Hz
            int channels = resampleState.channelCount;
            // When the data is already stereo at 44100 Hz, the copy is passed on unchanged.
            boolean needsRemix = channels != 2;
            boolean needsResample = resampleState.sampleRate != 44100;
            if (needsRemix || needsResample) {
                if (needsRemix) {
                    ShortBuffer shorts = resampled.asShortBuffer();
                    int sampleCount = shorts.remaining();
                    short[] input = new short[sampleCount];
                    shorts.get(input);
                    // Integer division drops a trailing partial frame; e.g. 4096 samples of 6
                    // channels give 682 frames and 1364 stereo samples.
                    int frameCount = sampleCount / channels;
                    int stereoLength = frameCount * 2;
                    short[] stereo = new short[stereoLength];
                    if (channels == 2) {
                        System.arraycopy(input, 0, stereo, 0, sampleCount);
                    } else if (channels == 1) {
                        // 单声道复制到左右声道
                        for (int frame = 0; frame < frameCount; frame++) {
                            short sample = input[frame];
                            int out = frame * 2;
                            stereo[out] = sample;
                            stereo[out + 1] = sample;
                        }
                    } else if (channels > 2) {
                        // 多声道下混：中置/环绕按 0.7071 混入，LFE 按 0.5 混入
                        for (int frame = 0; frame < frameCount; frame++) {
                            int base = frame * channels;
                            float left = input[base];
                            float right = input[base + 1];
                            // With 4 channels, index 2 feeds only the left side and index 3 only
                            // the right.
                            if (channels == 4) {
                                left += input[base + 2] * 0.7071F;
                                right += input[base + 3] * 0.7071F;
                            } else if (channels == 5) {
                                float center = input[base + 2] * 0.7071F;
                                left += input[base + 3] * 0.7071F + center;
                                right += input[base + 4] * 0.7071F + center;
                            } else if (channels == 6) {
                                float centerAndLfe = input[base + 3] * 0.5F + input[base + 2] * 0.7071F;
                                left += input[base + 4] * 0.7071F + centerAndLfe;
                                right += input[base + 5] * 0.7071F + centerAndLfe;
                            } else if (channels == 8) {
                                float centerAndLfe = input[base + 3] * 0.5F + input[base + 2] * 0.7071F;
                                float leftSide = input[base + 4] * 0.7071F + centerAndLfe;
                                left += input[base + 6] * 0.7071F + leftSide;
                                float rightSide = input[base + 5] * 0.7071F + centerAndLfe;
                                right += input[base + 7] * 0.7071F + rightSide;
                            } else {
                                // 其余声道按奇偶交替混入左右声道
                                for (int ch = 2; ch < channels; ch++) {
                                    float scaled = input[base + ch] * 0.7071F;
                                    if (ch % 2 == 0) {
                                        left = scaled + left;
                                    } else {
                                        right = scaled + right;
                                    }
                                }
                            }
                            int out = frame * 2;
                            // Sums can leave the 16-bit range, so each side is clamped to
                            // -32768..32767 before the narrowing cast instead of wrapping around.
                            stereo[out] = (short) (int) Math.max(-32768.0F, Math.min(32767.0F, left));
                            stereo[out + 1] = (short) (int) Math.max(-32768.0F, Math.min(32767.0F, right));
                        }
                    } else {
                        int copyChannels = Math.min(2, channels);
                        for (int frame = 0; frame < frameCount; frame++) {
                            int base = frame * channels;
                            int out = frame * 2;
                            for (int ch = 0; ch < copyChannels; ch++) {
                                stereo[out + ch] = input[base + ch];
                            }
                        }
                    }
                    // Four bytes per output frame: two channels of two bytes.
                    int byteCount = frameCount * 4;
                    resampled = ByteBuffer.allocate(byteCount).order(ByteOrder.LITTLE_ENDIAN);
                    resampled.asShortBuffer().put(stereo, 0, stereoLength);
                    resampled.position(0);
                    resampled.limit(byteCount);
                }
                if (needsResample) {
                    int inputRate = resampleState.sampleRate;
                    ShortBuffer shorts = resampled.asShortBuffer();
                    // The data is stereo at this point, so frames are shorts divided by 2; an
                    // empty buffer skips resampling and is stored as is.
                    int frameCount = shorts.remaining() / 2;
                    if (frameCount != 0) {
                        short[] input = new short[frameCount * 2];
                        shorts.get(input);
                        // On the very first buffer there is no previous frame, so the first frame
                        // is copied in and the first interpolated output equals it.
                        if (resampleState.samples == null) {
                            resampleState.samples = new short[2];
                            for (int ch = 0; ch < 2; ch++) {
                                resampleState.samples[ch] = input[ch];
                            }
                        }
                        // 线性插值重采样，跨缓冲区保留上一帧和小数位置
                        double step = (double) inputRate / 44100;
                        double frames = frameCount;
                        double position = resampleState.timestampUs;
                        // Sized for the most frames the loop can produce from the carried
                        // position; written counts what was actually produced, and the array is
                        // trimmed afterwards.
                        short[] output = new short[(int) ((frames - position) / step + 1) * 2];
                        short[] previous = resampleState.samples;
                        int written = 0;
                        for (; position < frames; position += step) {
                            int sourceIndex = (int) position;
                            float fraction = (float) (position - sourceIndex);
                            for (int ch = 0; ch < 2; ch++) {
                                short from;
                                short to;
                                // Position p blends frames floor(p)-1 and floor(p), so index 0
                                // blends the previous buffer's last frame with this buffer's
                                // first, keeping output continuous across buffers.
                                if (sourceIndex == 0) {
                                    from = previous[ch];
                                    to = input[ch];
                                } else {
                                    from = input[(sourceIndex - 1) * 2 + ch];
                                    to = input[sourceIndex * 2 + ch];
                                }
                                // fraction lies in [0,1), so the value stays between the two
                                // neighbouring samples.
                                int value = (int) ((to - from) * fraction + from);
                                output[written++] = (short) Math.max(-32768, Math.min(32767, value));
                            }
                        }
                        // The overshoot past this buffer's end is carried so the next buffer
                        // continues at the right phase.
                        resampleState.timestampUs = position - frames;
                        short[] trimmed = Arrays.copyOf(output, written);
                        short[] last = resampleState.samples;
                        // This buffer's last stereo frame becomes the left neighbour for position
                        // index 0 of the next buffer.
                        for (int ch = 0; ch < 2; ch++) {
                            last[ch] = input[(frameCount - 1) * 2 + ch];
                        }
                        int byteCount = trimmed.length * 2;
                        resampled = ByteBuffer.allocate(byteCount).order(ByteOrder.LITTLE_ENDIAN);
                        resampled.asShortBuffer().put(trimmed, 0, trimmed.length);
                        resampled.position(0);
                        resampled.limit(byteCount);
                    }
                }
            }
            // Any earlier pendingPcm is replaced here; pump calls drainDecoder only while fewer
            // than 4 bytes of it remain.
            pendingPcm = resampled;
            pendingEndOfStream = endOfStream;
        }

        // Set even when the EOS buffer carried no data; the encoder EOS itself is sent later by
        // feedEncoderInput or pump.
        if ((decoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            decoderDrained = true;
            // 延迟发送EOS，确保所有数据先编码
            pendingEos = true;
            Log.i("ElneTia", "Audio decoder drained to end of stream");
        }
        return true;
    }

    /**
     * Pulls up to 10 encoder outputs without waiting, forwards each non-empty one as an audio
     * EncodedFrame and forwards format changes. Returns true if anything was forwarded; stops
     * early when nothing is ready or EOS is seen.
     */
    public final boolean drainEncoder() {
        if (encoder == null) {
            return false;
        }
        boolean progressed = false;
        // 单次最多循环10次，避免长时间占用
        for (int i = 0; i < 10; i++) {
            int outputIndex = encoder.dequeueOutputBuffer(encoderBufferInfo, 0);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            }
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = encoder.getOutputFormat();
                Log.i("ElneTia", "Received audio encoder output format: " + format);
                // Forwarded as soon as the codec reports it; this counts as progress.
                listener.onOutputFormatChanged(format);
                progressed = true;
                continue;
            }
            // Signal for the older buffer-array API; getOutputBuffer(index) is used instead, so it
            // is skipped.
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                continue;
            }
            if (outputIndex < 0) {
                // 未知状态，结束本轮输出
                return progressed;
            }
            ByteBuffer buffer = encoder.getOutputBuffer(outputIndex);
            boolean sendSample = false;
            if (buffer != null) {
                boolean isEos = (encoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Empty buffers are released without being forwarded; an empty EOS buffer still
                // marks the encoder drained.
                if (encoderBufferInfo.size != 0 || isEos) {
                    if (encoderBufferInfo.size > 0) {
                        buffer.position(encoderBufferInfo.offset);
                        buffer.limit(encoderBufferInfo.offset + encoderBufferInfo.size);
                        // Copied into a new direct buffer because the codec buffer is released
                        // right after; the copy starts at 0, so outInfo's offset is 0.
                        ByteBuffer direct = ByteBuffer.allocateDirect(encoderBufferInfo.size);
                        direct.put(buffer);
                        direct.flip();
                        MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
                        outInfo.set(0, encoderBufferInfo.size, encoderBufferInfo.presentationTimeUs, encoderBufferInfo.flags);
                        // Microseconds truncated to milliseconds, e.g. 1,023,990 µs becomes 1023
                        // ms, which pump's pacing reads back from sinkClock.
                        long timeMs = outInfo.presentationTimeUs / 1000;
                        avSyncer.sinkClock.set(timeMs);
                        listener.onSampleAvailable(new EncodedFrame(direct, outInfo, false, TrackType.AUDIO, timeMs));
                        // Only a delivered encoded sample resets the stall timer checked in pump.
                        lastProgressTime = SystemClock.elapsedRealtime();
                        sendSample = true;
                    }
                    encoder.releaseOutputBuffer(outputIndex, false);
                    if (isEos) {
                        encoderDrained = true;
                        Log.i("ElneTia", "Audio encoder drained to end of stream");
                    }
                } else {
                    Log.e("ElneTia", "Audio encoder output size is 0 but not EOS");
                    encoder.releaseOutputBuffer(outputIndex, false);
                }
            } else {
                encoder.releaseOutputBuffer(outputIndex, false);
            }
            if (sendSample || progressed) {
                progressed = true;
            }
            if (encoderDrained) {
                return progressed;
            }
        }
        return progressed;
    }

    /**
     * Moves one compressed sample from the extractor into a free decoder input buffer without
     * waiting; a negative read size means the source is exhausted, and an empty EOS buffer is
     * queued instead. Returns true whenever a buffer was queued.
     */
    public final boolean feedDecoderInput() {
        if (decoder == null) {
            return false;
        }
        int inputIndex = decoder.dequeueInputBuffer(0);
        if (inputIndex < 0) {
            return false;
        }
        ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
        if (inputBuffer == null) {
            return false;
        }
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        long sampleTimeUs = 0;
        if (sampleSize < 0) {
            decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputEnded = true;
            Log.i("ElneTia", "Reached end of source audio stream, send EOS to audio decoder");
        } else {
            sampleTimeUs = extractor.getSampleTime();
            decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTimeUs, 0);
            // Advanced only after a successful read, so the next call reads the following sample.
            extractor.advance();
        }
        return true;
    }

    /**
     * Copies as much of pendingPcm as free encoder input buffers accept, in whole stereo frames,
     * stamping each chunk with a time derived from framesQueued.
     */
    public final boolean feedEncoderInput() {
        ByteBuffer pcm = pendingPcm;
        if (pcm == null) {
            return false;
        }
        if (encoder == null) {
            return false;
        }
        boolean queuedAny = false;
        while (pcm.hasRemaining()) {
            boolean isLastChunk = pendingEndOfStream;
            int inputIndex = encoder.dequeueInputBuffer(0);
            if (inputIndex < 0) {
                break;
            }
            ByteBuffer inputBuffer = encoder.getInputBuffer(inputIndex);
            if (inputBuffer == null) {
                break;
            }
            // clear resets position and limit, so remaining reports the full capacity of the codec
            // buffer.
            inputBuffer.clear();
            int inputCapacity = inputBuffer.remaining();
            int pcmRemaining = pcm.remaining();
            int bytesToCopy = Math.min(pcmRemaining, inputCapacity);
            // Rounded down to whole 4-byte frames so no frame is split between buffers; e.g. 10
            // bytes left copies 8, and the 2 remaining stop the loop.
            bytesToCopy = (bytesToCopy / 4) * 4;
            if (bytesToCopy <= 0) {
                break;
            }
            int oldLimit = pcm.limit();
            // Narrowing the limit makes put copy exactly bytesToCopy bytes and advance pcm by that
            // much; the old limit is then restored.
            pcm.limit(pcm.position() + bytesToCopy);
            inputBuffer.put(pcm);
            pcm.limit(oldLimit);

            // The EOS flag goes only on the chunk that empties data that came with decoder end of
            // stream; pendingEos is then cleared so pump does not queue a second EOS.
            boolean isEos = isLastChunk && !pcm.hasRemaining();
            int flags = isEos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
            // After 44100 frames the next chunk gets 1,000,000 µs; a 4096-frame chunk moves the
            // next time forward by about 92,880 µs.
            long pts = framesQueued * 1_000_000L / 44100;
            encoder.queueInputBuffer(inputIndex, 0, bytesToCopy, pts, flags);
            if (isEos) {
                pendingEos = false;
            }
            framesQueued += bytesToCopy / 4;
            queuedAny = true;
        }
        return queuedAny;
    }

    /**
     * 初始化工作线程（统一在工作线程中初始化所有资源）
     */
    public final void startWorker() {
        // Codecs are created and configured on the new thread; a failure is kept in initError
        // rather than thrown to the caller.
        HandlerThread thread = new HandlerThread("AudioTranscodeThread");
        thread.start();
        handler = new TranscodeHandler(thread.getLooper());
        // 在工作线程中异步初始化codec
        handler.postTask((Runnable) () -> {
            try {
                initError = null;
                configureCodecs();
            } catch (Throwable t) {
                String msg = t.getMessage();
                initError = msg != null ? msg : "Unknown init error";
                Log.e("ElneTia", "Failed to initialize audio transcoder: " + initError);
                // 初始化失败时释放已创建的codec
                releaseCodecs();
            }
        });
    }

    /**
     * Selects the audio track, starts a decoder for its MIME type with the track's own format, and
     * starts an AAC-LC encoder at 44100 Hz stereo, 64000 bit/s. Throws if no audio track exists or
     * a codec cannot be created, configured or started.
     */
    public final void configureCodecs() throws IOException {
        audioTrackIndex = TrackUtils.findTrack(extractor, "audio/");
        if (audioTrackIndex < 0) {
            throw new IllegalStateException("No audio track found in extractor");
        }
        extractor.selectTrack(audioTrackIndex);
        MediaFormat format = extractor.getTrackFormat(audioTrackIndex);
        String mime = format.getString(MediaFormat.KEY_MIME);
        // Ensures createDecoderByType receives a non-null type.
        if (mime == null) {
            mime = "audio/unknown";
        }
        sampleRate = TrackUtils.getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 44100);
        channelCount = TrackUtils.getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 2);

        MediaCodec createdDecoder = MediaCodec.createDecoderByType(mime);
        // The field is assigned before configure, so releaseCodecs frees the codec if configure or
        // start throws.
        decoder = createdDecoder;
        createdDecoder.configure(format, null, null, 0);
        createdDecoder.start();

        MediaFormat encoderFormat = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                44100,
                2);
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 显式设置max-input-size为16KB
        encoderFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        MediaCodec createdEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        // Stored before configure for the same reason as the decoder.
        encoder = createdEncoder;
        createdEncoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        createdEncoder.start();

        // 初始化PcmBuffer参数
        resampleState.sampleRate = sampleRate;
        resampleState.channelCount = channelCount;
        resampleState.samples = null;
        resampleState.timestampUs = 0.0;

        Log.i("ElneTia", "Initialized audio transcoder");
    }

    /**
     * One step of the loop on the worker thread: it paces, feeds and drains both codecs once, then
     * re-posts itself at once if anything moved or after 1 ms if not. Any exception ends the loop
     * and is passed to listener.onError.
     */
    public final void pump() {
        try {
            if (encoderDrained) {
                Log.i("ElneTia", "Audio transcoding completed");
                // The marker is delivered and pump is not re-posted, which ends the loop.
                listener.onSampleAvailable(EncodedFrame.END_OF_STREAM_AUDIO);
                return;
            }

            // 检查是否卡住
            long elapsed = SystemClock.elapsedRealtime() - lastProgressTime;
            if (elapsed > ENCODER_STALL_TIMEOUT_MS) {
                throw new IllegalStateException("Audio encoder stuck: no output for " + elapsed + "ms");
            }

            // 背压控制：检查音频相对视频的进度
            long videoTimeMs = avSyncer.sourceClock.get();
            long currentMs = avSyncer.sinkClock.get();
            long sleepTimeMs = 0;

            // Long.MIN_VALUE on either clock means no value yet, which disables pacing.
            if (videoTimeMs != Long.MIN_VALUE && currentMs != Long.MIN_VALUE) {
                long diff = currentMs - videoTimeMs;
                if (diff > 500) {
                    // Audio more than 500 ms ahead sleeps 1 ms per extra 100 ms, between 1 and 50
                    // ms; e.g. 2500 ms ahead sleeps 20 ms, 550 ms sleeps 1 ms, 10 s sleeps 50 ms.
                    sleepTimeMs = Math.max(1L, Math.min(50L, (diff - 500) / 100));
                }
            }

            if (sleepTimeMs > 0) {
                try {
                    Thread.sleep(sleepTimeMs);
                } catch (Throwable ignored) {
                }
            }

            boolean progressed = false;
            if (!inputEnded) {
                progressed |= feedDecoderInput();
            }

            // 背压控制：如果仍有待处理的PCM数据，暂停解码器输出以等待编码器消化
            boolean backpressure = pendingPcm != null && pendingPcm.remaining() >= 4; // 至少有一个采样点待处理

            // Skipping drainDecoder while PCM waits keeps pendingPcm from being replaced before
            // the encoder has taken it.
            if (!decoderDrained && !backpressure) {
                progressed |= drainDecoder();
            }

            progressed |= feedEncoderInput();
            // Recomputed because feedEncoderInput may have consumed the data.
            backpressure = pendingPcm != null && pendingPcm.remaining() >= 4;

            // 在所有数据输入后再发送EOS
            if (pendingEos && !backpressure) {
                // Reached when the final PCM went out without the EOS flag, e.g. when the
                // decoder's EOS buffer was empty; the empty EOS buffer is timed right after the
                // last queued frame. With no free input buffer, the next pass retries.
                if (encoder != null) {
                    int inputIndex = encoder.dequeueInputBuffer(0);
                    if (inputIndex >= 0) {
                        long pts = framesQueued * 1_000_000L / 44100;
                        encoder.queueInputBuffer(inputIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        pendingEos = false;
                        Log.i("ElneTia", "Audio encoder EOS signal queued");
                        progressed = true;
                    }
                }
            }

            progressed |= drainEncoder();

            if (!progressed) {
                if (handler != null) {
                    // The 1 ms delay when idle keeps the worker from spinning.
                    Runnable runnable = () -> pump();
                    try {
                        handler.postDelayed(runnable, 1L);
                    } catch (Throwable t) {
                        Log.e("CustomHandler", "postDelayedTask failed.", t);
                    }
                }
            } else {
                if (handler != null) {
                    handler.postTask((Runnable) () -> pump());
                }
            }
        } catch (Throwable t) {
            String msg = t.getMessage() != null ? t.getMessage() : "Unknown error";
            Log.e("ElneTia", "Audio transcoding failed: " + msg);
            if (listener != null) {
                listener.onError(msg);
            }
        }
    }

    /**
     * Nulls both codec fields, so drain and feed methods return false afterwards; also run after a
     * failed init to free codecs already created.
     */
    public final void releaseCodecs() {
        // 逐个关闭，避免一个失败导致其他资源泄漏
        try {
            if (decoder != null) {
                decoder.stop();
            }
        } catch (Throwable ignored) {
        }
        try {
            if (decoder != null) {
                decoder.release();
            }
        } catch (Throwable ignored) {
        }
        decoder = null;

        try {
            if (encoder != null) {
                encoder.stop();
            }
        } catch (Throwable ignored) {
        }
        try {
            if (encoder != null) {
                encoder.release();
            }
        } catch (Throwable ignored) {
        }
        encoder = null;

        try {
            // The extractor passed to the constructor is released too, so the instance cannot be
            // reused afterwards.
            extractor.release();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 清理资源；存在工作线程时在工作线程中执行
     */
    public final void release() {
        Log.i("ElneTia", "Releasing audio transcoder");

        // Cleanup and quitLooper run together in one task on the worker; handler is cleared right
        // away, so pump, which checks it before re-posting, stops scheduling further passes.
        if (handler != null) {
            // 在工作线程中清理资源，随后退出looper
            TranscodeHandler h = handler;
            h.postRelease((Runnable) () -> {
                releaseCodecs();
                h.quitLooper();
            });
            handler = null;
        } else {
            // 如果没有handler，直接清理
            releaseCodecs();
        }

        // Logged once cleanup is scheduled; with a worker it may not have run yet.
        Log.i("ElneTia", "Audio transcoder released");
    }
}
