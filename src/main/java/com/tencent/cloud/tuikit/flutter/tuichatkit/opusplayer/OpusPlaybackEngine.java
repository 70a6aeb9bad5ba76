/*
 * Streams 16 kHz PCM chunks to an Android AudioTrack from a background daemon thread. Callers
 * start the engine, enqueue short arrays and may mark the end of a stream. The playback loop polls
 * the shared queue, fades in the first chunk, updates an RMS level and writes to the track. Once
 * the stream is marked ended and the queue is empty, it waits for the play head to reach the
 * written frame count and then calls onFinished. A volatile flush epoch lets flush discard queued
 * and in-flight audio and swap in a fresh track and thread, while stop tears everything down.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基于 AudioTrack 的流式 PCM 播放器。
 */
@SourceDebugExtension("SMAP\nOpusPlaybackEngine.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OpusPlaybackEngine.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusPlaybackEngine\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,368:1\n1#2:369\n*E\n")
@StabilityInferred(parameters = 0)
public final class OpusPlaybackEngine {
    /**
     * Matches the 200 ms join timeout used by flush and stop.
     */
    @Deprecated
    public static final long JOIN_TIMEOUT_MS = 200L;
    @NotNull
    private static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Invoked on the playback thread, not on the caller's thread, each time a marked stream has
     * drained.
     */
    @NotNull
    private final Function0<Unit> onFinished;

    /**
     * Unbounded queue shared between enqueue callers and the playback thread; flush and stop clear
     * it.
     */
    @NotNull
    private final LinkedBlockingQueue<short[]> queue;
    /**
     * Sum of frames the track accepted since the last start, flush or stop, compared with the play
     * head to decide when a stream has drained. Writes that finish after an epoch change are not
     * added.
     */
    @NotNull
    private final AtomicLong framesWritten;

    @Nullable
    private AudioTrack track;

    private volatile boolean running;
    private volatile boolean playing;
    private volatile boolean endOfStream;
    /**
     * Bumped by flush; the loop and awaitDrain compare it with a value captured earlier, so work
     * begun before a flush is dropped or abandoned.
     */
    private volatile int flushEpoch;
    private volatile boolean fadeInPending;
    /**
     * Latest RMS level in the range 0 to 1, written by the playback thread and read by
     * getCurrentLevel.
     */
    private volatile float levelValue;

    @Nullable
    private Thread playbackThread;

    public OpusPlaybackEngine(@NotNull Function0<Unit> onFinished) {
            Intrinsics.checkNotNullParameter(onFinished, "onFinished");
            this.onFinished = onFinished;
            this.queue = new LinkedBlockingQueue<>();
            this.framesWritten = new AtomicLong(0L);
    }

    /**
     * 已写入 AudioTrack 的采样点可能尚未播完。记录总写入量，等待
     * AudioTrack.getPlaybackHeadPosition() 追上总写入量；按 16kHz 把剩余帧数
     * 换算成毫秒，再加 200ms 余量（上限 2000ms）作为 drain 超时。
     */
    private final boolean awaitDrain(AudioTrack audioTrack, int epoch) {
        // Returns true when the head reached the target or the wait timed out, and false when
        // stopped, flushed or interrupted. Example: 32000 frames written with the head at 16000
        // leaves 16000 frames, which is 1000 ms, so the timeout is 1200 ms; the 2000 ms cap
        // applies once 1800 ms or more remain.
        long written = framesWritten.get();
        // Nothing written since the last start or flush means there is nothing to drain, so a
        // stream with no audio finishes at once.
        if (written <= 0L) {
            return true;
        }

        long targetFrames = written;
        // If the head read fails, headPositionOf returns Long.MAX_VALUE, so the remaining count is
        // clamped to 0 and the loop below ends at once.
        long remainingFrames = RangesKt.coerceAtLeast(targetFrames - headPositionOf(audioTrack), 0L);
        long remainingMs = (remainingFrames * 1000L) / 16000;
        long timeoutMs = RangesKt.coerceAtMost(200 + remainingMs, 2000L);
        long deadlineNanos = System.nanoTime() + (timeoutMs * 1000000L);

        // Polls every 10 ms; a flush or stop ends the wait early.
        while (running && flushEpoch == epoch && headPositionOf(audioTrack) < targetFrames) {
            // Subtracting before comparing keeps the check correct even if nanoTime wraps.
            if ((System.nanoTime() - deadlineNanos) >= 0L) {
                // 超时后按已播完处理
                Log.w("OpusPlaybackEngine", "drain timeout after " + timeoutMs
                    + "ms, head=" + headPositionOf(audioTrack) + " written=" + targetFrames);
                return true;
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // Reached when the head caught up or when stop or flush ended the loop; only the first
        // case counts as drained.
        return running && flushEpoch == epoch;
    }

    private final AudioTrack createTrack() {
        // Mono 16-bit PCM at 16 kHz, matching the 16000 used for drain timing.
        int bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
        if (bufferSize <= 0) {
            Log.e("OpusPlaybackEngine", "getMinBufferSize failed: " + bufferSize);
            return null;
        }
        Object result;
        try {
            // The buffer is at least 12800 bytes, which is 6400 16-bit samples or 400 ms at 16
            // kHz, even when the platform minimum is smaller; transfer mode 1 is streaming.
            result = (new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(2).setContentType(1).build())
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(16000).setChannelMask(4)
                    .build()).setBufferSizeInBytes(Math.max(bufferSize, 12800)).setTransferMode(1).build());
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable t = (result instanceof Throwable ? (Throwable) result : null);
        if (t == null) {
            Intrinsics.checkNotNullExpressionValue(result, "getOrElse(...)");
            AudioTrack track = (AudioTrack) result;
            // A track that did not reach the initialized state is released here, and the caller
            // sees null.
            if (track.getState() != 1) {
                Log.e("OpusPlaybackEngine", "AudioTrack not initialized");
                track.release();
                return null;
            }
            return track;
        } else {
            Log.e("OpusPlaybackEngine", "create AudioTrack failed", t);
            return null;
        }
    }

    /**
     * Returns Long.MAX_VALUE on failure, so drain checks treat the track as already finished.
     */
    private final long headPositionOf(AudioTrack audioTrack) {
        Object result;
        try {
            // 播放头位置按无符号 32 位读取
            result = (audioTrack.getPlaybackHeadPosition() & 0xffffffffL);
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable it = (result instanceof Throwable ? (Throwable) result : null);
        if (it != null) {
            Log.w("OpusPlaybackEngine", "read playbackHeadPosition failed", it);
            return Long.MAX_VALUE;
        }
        return ((Number) result).longValue();
    }

    /**
     * Runs on the thread created by start or flush and performs every write to its track.
     */
    private final void playbackLoop(AudioTrack track) {
        // A flush hands the queue to a new loop, so this one ends once the epoch moves on.
        final int loopEpoch = this.flushEpoch;
        while (this.running && this.flushEpoch == loopEpoch) {
            // Per-iteration copy of the epoch, checked again after the blocking poll and write to
            // spot a flush that happened in the meantime.
            int epoch = this.flushEpoch;
            short[] chunk = null;
            try {
                // The 50 ms timeout lets the loop notice changes to running and to the epoch
                // without a new chunk arriving.
                chunk = this.queue.poll(50L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // 被中断时按空轮询处理，回到循环检查 running
            }
            if (chunk == null) {
                if (!this.endOfStream) {
                    continue;
                }
                // More data arrived after the end mark was set, so it is played before draining.
                if (!this.queue.isEmpty()) {
                    continue;
                }
                // On success the end flag is cleared, so onFinished fires once per marked stream.
                // On false the flag stays set, and the drain is retried on the next empty poll if
                // this loop is still current.
                if (awaitDrain(track, epoch)) {
                    this.endOfStream = false;
                    this.levelValue = 0.0f;
                    this.playing = false;
                    this.onFinished.invoke();
                }
                continue;
            } else if (flushEpoch != epoch) {
                continue;
            }
            short[] samples = applyFadeInIfNeeded(chunk);
            this.levelValue = levelOf(samples);
            // State 3 is playing; the track is started lazily before the first write, and play is
            // retried on each chunk while the track is not playing.
            if (track.getPlayState() != 3) {
                Object playResult;
                try {
                    track.play();
                    playResult = (Unit.INSTANCE);
                } catch (Throwable throwable) {
                    playResult = throwable;
                }
                Throwable playFailure = (playResult instanceof Throwable ? (Throwable) playResult : null);
                if (playFailure != null) {
                    Log.w("OpusPlaybackEngine", "play failed", playFailure);
                }
            }

            Object writeResult;
            try {
                // This write can block until the track has room, which is why the epoch is checked
                // again afterwards.
                writeResult = (track.write(samples, 0, samples.length));
            } catch (Throwable throwable) {
                writeResult = throwable;
            }
            Throwable writeFailure = (writeResult instanceof Throwable ? (Throwable) writeResult : null);
            if (writeFailure != null) {
                Log.w("OpusPlaybackEngine", "write failed", writeFailure);
            }

            if (writeResult instanceof Throwable) {
                // A failed write counts as zero frames.
                writeResult = 0;
            }
            boolean allowWrite = (flushEpoch == epoch) && running;
            if (!allowWrite) {
                Log.i("OpusPlaybackEngine", "discard write after flush");
                continue;
            }
            int written = ((Number) writeResult).intValue();
            // Negative values are AudioTrack error codes and are not added to framesWritten.
            if (written < 0) {
                Log.w("OpusPlaybackEngine", "write returned " + written);
                continue;
            }

            framesWritten.addAndGet(written);
            // Set only after a counted write, so isPlaying stays false until audio reaches the
            // track.
            this.playing = true;
        }
    }

    /**
     * Clears the field before tearing down so no later caller reuses a released track; any
     * exception is logged, not rethrown.
     */
    private final void releaseTrack() {
        AudioTrack track = this.track;
        this.track = null;
        if (track == null) {
            return;
        }
        Object result;
        try {
            track.pause();
            track.flush();
            track.stop();
            track.release();
            result = (Unit.INSTANCE);
        } catch (Throwable throwable) {
            result = throwable;
        }

        Throwable it = (result instanceof Throwable ? (Throwable) result : null);
        if (it != null) {
            Log.w("OpusPlaybackEngine", "release track failed", it);
        }
    }

    /**
     * Chunks are dropped while the engine is not running, that is before start, after stop or
     * after a failed flush. Empty arrays are rejected, which also keeps levelOf from dividing by
     * zero.
     */
    public final void enqueue(@NotNull short[] pcm) {
        Intrinsics.checkNotNullParameter(pcm, "pcm");
        if (!this.running) {
            return;
        }
        if (pcm.length == 0) {
            return;
        }
        this.queue.offer(pcm);
    }

    public final void flush() {
        Unit unit;
        // The epoch is bumped first so the old loop discards whatever it is polling or writing.
        this.flushEpoch = this.flushEpoch + 1;
        this.queue.clear();
        this.endOfStream = false;
        this.levelValue = 0.0f;
        this.playing = false;
        this.framesWritten.set(0L);
        this.fadeInPending = true;
        // When not running, only the state above is reset; the next start creates the track and
        // thread.
        if (!this.running) {
            return;
        }
        try {
            AudioTrack audioTrack = this.track;
            if (audioTrack != null) {
                // Pausing stops output at once while the old thread winds down.
                audioTrack.pause();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } catch (Throwable throwable) {
        }
        // Clearing running makes the old loop exit. The join waits up to 200 ms and is skipped
        // when flush runs on the playback thread itself, which would otherwise wait on itself for
        // the whole timeout.
        this.running = false;
        Thread play_thread = this.playbackThread;
        this.playbackThread = null;
        if (play_thread != null && !Intrinsics.areEqual(play_thread, Thread.currentThread())) {
            try {
                play_thread.join(200L);
            } catch (Throwable throwable2) {
            }
            if (play_thread.isAlive()) {
                Log.w("OpusPlaybackEngine", "flush: playback thread still alive after 200ms");
            }
        }

        releaseTrack();
        // If no new track can be made, the engine is left with running false and no track, so
        // later enqueue calls are ignored until start succeeds.
        AudioTrack new_track = createTrack();
        if (new_track == null) {
            Log.e("OpusPlaybackEngine", "flush: recreate AudioTrack failed");
            return;
        }

        this.track = new_track;
        this.running = true;
        final AudioTrack finalTrack = new_track;
        // Same daemon thread setup as in start, bound to the new track.
        this.playbackThread = ThreadsKt.thread(true, true, null, "tts-audio-playback", -1, () -> {
            playbackLoop(finalTrack);
            return Unit.INSTANCE;
        });
        Log.i("OpusPlaybackEngine", "playback track recreated after flush");
    }

    public final float getCurrentLevel() {
        return this.levelValue;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * Only sets a flag; the loop acts on it once the queue is empty.
     */
    public final void markEndOfStream() {
        this.endOfStream = true;
    }

    /**
     * Returns true without side effects when already running. Returns false if the track cannot be
     * created, which leaves the engine stopped.
     */
    public final boolean start() {
        if (this.running) {
            return true;
        }
        AudioTrack track = createTrack();
        if (track == null) {
            return false;
        }

        this.track = track;
        this.running = true;
        this.endOfStream = false;
        // Each start begins with a fade-in and a zero frame count, matching the new track's play
        // head.
        this.fadeInPending = true;
        this.framesWritten.set(0L);
        final AudioTrack audioTrack = track;
        this.playbackThread = ThreadsKt.thread(true, true, null, "tts-audio-playback", -1, () -> {
            playbackLoop(audioTrack);
            return Unit.INSTANCE;
        });
        return true;
    }

    /**
     * Unlike flush, stop does not change the epoch; clearing running alone ends the loop at its
     * next check.
     */
    public final void stop() {
        this.running = false;
        this.queue.clear();
        Thread play_thread = this.playbackThread;
        this.playbackThread = null;
        if (play_thread != null && !Intrinsics.areEqual(play_thread, Thread.currentThread())) {
            try {
                play_thread.join(200L);
            } catch (Throwable throwable) {
            }
            if (play_thread.isAlive()) {
                Log.w("OpusPlaybackEngine", "playback thread still alive after 200ms, releasing anyway");
            }
        }

        releaseTrack();
        // Level, playing flag and frame count are reset after the track is gone, so readers see an
        // idle engine.
        this.levelValue = 0.0f;
        this.playing = false;
        this.framesWritten.set(0L);
    }

    /**
     * Applies a linear ramp only to the first chunk after start or flush. Example: with 160 ramp
     * samples, sample 0 becomes 0, sample 80 is halved, and samples from 160 onward are untouched;
     * 160 samples are 10 ms at 16 kHz.
     */
    private final short[] applyFadeInIfNeeded(short[] input) {
        if (!this.fadeInPending) {
            return input;
        }
        // The flag is cleared even when the chunk is too short to ramp, so a one-sample first
        // chunk gets no fade at all.
        this.fadeInPending = false;
        int n = Math.min(input.length, 160);
        if (n <= 1) {
            return input;
        }

        // Works on a copy so the caller's array is not modified.
        short[] output = Arrays.copyOf(input, input.length);
        Intrinsics.checkNotNullExpressionValue(output, "copyOf(...)");
        int i = 0;
        while (i < n) {
            float g = ((float) i) / n;
            output[i] = (short) (int) (((float) output[i]) * g);
            i++;
        }

        return output;
    }

    /**
     * Root mean square of the samples, divided by 6000 and clamped to 0..1. Example: a steady
     * amplitude of 3000 gives 0.5, and anything at or above 6000 gives 1. Requires a non-empty
     * array, which enqueue guarantees.
     */
    private final float levelOf(short[] data) {
        double sum = 0.0d;
        for (short s : data) {
            double value = (double) s;
            sum += value * value;
        }
        return (float) RangesKt.coerceIn(Math.sqrt(sum / ((double) data.length)) / 6000.0d, 0.0d, 1.0d);
    }

    /**
     * Holds no members.
     */
    public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
            }
    }
}
