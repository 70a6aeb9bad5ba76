/*
 * Decodes streamed Opus packets on a dedicated handler thread, feeds the PCM to the playback
 * engine and reports each decoded batch through onChunkDecoded. A generation counter ties every
 * posted task to the stream it was posted for: beginStream, invalidate and release each bump it,
 * and decode tasks drop their work once it has moved on. Bumps and the recheck before each enqueue
 * or end-of-stream mark share enqueueLock, so they cannot interleave. The decoder itself is
 * created, reset and released only on the decode thread.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TTS streaming OPUS worker. It decodes packets on its own handler thread and enqueues the PCM
 * for playback. A generation snapshot prevents late stale-stream work.
 */
@SourceDebugExtension({"SMAP\nOpusDecodeWorker.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OpusDecodeWorker.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusDecodeWorker\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,127:1\n1#2:128\n*E\n"})
@StabilityInferred(parameters = 0)
public final class OpusDecodeWorker {
    public static final int $stable = 8;

    @NotNull
    private final OpusPlaybackEngine playback;
    @NotNull
    private final Function3<Integer, Long, Boolean, Unit> onChunkDecoded;
    @NotNull
    private final HandlerThread thread;
    @NotNull
    private final Handler handler;
    @NotNull
    private final Object enqueueLock;
    @Nullable
    private SystemOpusDecoder decoder;
    // Read without the lock for snapshots; every write happens inside enqueueLock.
    private volatile int generation;

    public OpusDecodeWorker(@NotNull OpusPlaybackEngine playback, @NotNull Function3<? super Integer, ? super Long, ? super Boolean, Unit> onChunkDecoded) {
        Intrinsics.checkNotNullParameter(playback, "playback");
        Intrinsics.checkNotNullParameter(onChunkDecoded, "onChunkDecoded");

        this.playback = playback;
        this.onChunkDecoded = (Function3<Integer, Long, Boolean, Unit>) onChunkDecoded;
        HandlerThread handlerThread = new HandlerThread("tts-opus-decode");
        handlerThread.start();
        this.thread = handlerThread;
        this.handler = new Handler(this.thread.getLooper());
        this.enqueueLock = new Object();
    }

    private final SystemOpusDecoder ensureDecoder() {
        if (decoder == null) {
            decoder = SystemOpusDecoder.Companion.create();
        }
        return decoder;
    }

    // Tasks posted earlier for the old stream see a changed generation and stop, and the posted
    // reset runs before any decode posted afterwards, so new packets start from a clean decoder
    // state.
    public final void beginStream() {
        synchronized (enqueueLock) {
            generation = generation + 1;
        }
        handler.post(() -> {
            SystemOpusDecoder current = decoder;
            if (current != null) {
                current.reset();
            }
            else {
                ensureDecoder();
            }
        });
    }

    public final int getGeneration() {
        return generation;
    }

    // The generation is captured on the caller's thread, so packets submitted before a later
    // beginStream or invalidate are discarded even if their task runs afterwards.
    public final void decode(@NotNull List<byte[]> packets, boolean endOfStream) {
        Intrinsics.checkNotNullParameter(packets, "packets");
        int requestGeneration;
        requestGeneration = generation;
        handler.post(() -> {
            long decodedMs = 0L;

            if (requestGeneration != generation) {
                return;
            }

            for (byte[] payload : packets) {
                SystemOpusDecoder decoder2 = ensureDecoder();
                // If the decoder cannot be created, the packet is skipped and creation is retried
                // for the next one.
                if (decoder2 == null) {
                    continue;
                }

                short[] pcm = decoder2.decode(payload);
                if (pcm == null) {
                    continue;
                }

                synchronized (enqueueLock) {
                    // A stream invalidated mid-batch stops before its next enqueue, and
                    // onChunkDecoded is then not invoked for that batch.
                    if (requestGeneration != generation) {
                        return;
                    }

                    playback.enqueue(pcm);
                    Unit obj = Unit.INSTANCE;
                }
                // Counts 16 samples per millisecond: 960 samples add 60 ms and 320 add 20; integer
                // division truncates per packet, so 100 samples add 6 ms.
                decodedMs += (pcm.length * 1000L) / 16000L;
            }
            // Called on the decode thread, even if nothing decoded (decodedMs 0). The generation
            // lets receivers ignore a stream replaced after the last enqueue. It comes before the
            // end of stream is marked, so its event is posted before the engine's finished event.
            onChunkDecoded.invoke(requestGeneration, decodedMs, endOfStream);
            if (endOfStream) {
                synchronized (enqueueLock) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    playback.markEndOfStream();
                    Unit obj = Unit.INSTANCE;
                }
            }
        });
    }

    public final void invalidate() {
        synchronized (enqueueLock) {
            generation = generation + 1;
        }
        handler.post(() -> {
            SystemOpusDecoder current = decoder;
            if (current != null) {
                current.reset();
            }
        });
    }

    // quitSafely lets messages already queued, including the posted release, run before the looper
    // exits; tasks posted after that are not delivered.
    public final void release() {
        synchronized (enqueueLock) {
            generation = generation + 1;
        }
        handler.post(() -> {
            SystemOpusDecoder current = decoder;
            if (current != null) {
                current.release();
            }
            decoder = null;
        });
        thread.quitSafely();
    }

}
