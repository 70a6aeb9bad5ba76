/*
 * Bridges a Flutter method channel and event channel to an Opus decode worker that feeds an
 * OpusPlaybackEngine. "create" builds the engine and the worker and starts a 50 ms main-thread
 * ticker that pushes level events. "feed", "beginStream" and "flush" pass data and control to
 * them, and "release" tears both down. Callbacks from the engine and the worker are reposted to
 * the main looper and dropped unless they come from the instances still held, so events from a
 * released or replaced pair are not emitted. Every event goes through the single eventSink set by
 * onListen.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opus 播放器的方法通道与事件通道处理。
 */
@SourceDebugExtension("SMAP\nOpusPlayerHandler.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OpusPlayerHandler.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusPlayerHandler\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,153:1\n1617#2,9:154\n1869#2:163\n1870#2:165\n1626#2:166\n774#2:167\n865#2,2:168\n1#3:164\n*S KotlinDebug\n*F\n+ 1 OpusPlayerHandler.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusPlayerHandler\n*L\n107#1:154,9\n107#1:163\n107#1:165\n107#1:166\n108#1:167\n108#1:168,2\n107#1:164\n*E\n")
@StabilityInferred(parameters = 0)
public final class OpusPlayerHandler implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Matches the ticker's 50 ms repost interval.
     */
    @Deprecated
    public static final long LEVEL_INTERVAL_MS = 50L;
    @NotNull
    private static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Main-looper handler; callbacks are reposted through it before touching the event sink.
     */
    @NotNull
    private final Handler mainHandler;
    /**
     * Reposts itself every 50 ms while an engine exists and stops rescheduling once playback is
     * null.
     */
    @NotNull
    private final Runnable levelTicker;

    @Nullable
    private OpusPlaybackEngine playback;
    @Nullable
    private OpusDecodeWorker decodeWorker;

    @Nullable
    private EventChannel.EventSink eventSink;
    /**
     * Last level handed to sendLevel, even when no one is listening, so a zero is sent only once
     * after playback stops.
     */
    private double lastSentLevel;

    public OpusPlayerHandler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.levelTicker = new Runnable() {
            @Override
            public void run() {
                OpusPlaybackEngine engine = OpusPlayerHandler.this.playback;
                if (engine == null) {
                    return;
                }
                // While audio plays, the current level is sent on every tick. Once playback stops,
                // a single 0 is sent and then nothing more until it resumes.
                if (engine.isPlaying()) {
                    OpusPlayerHandler.this.sendLevel(engine.getCurrentLevel());
                } else if (OpusPlayerHandler.this.lastSentLevel != 0.0) {
                    OpusPlayerHandler.this.sendLevel(0.0);
                }
                // Reached only when an engine exists; after release the next tick returns early
                // and the chain ends.
                OpusPlayerHandler.this.mainHandler.postDelayed(this, 50L);
            }
        };
    }

    /**
     * Returns true if an engine already exists. Returns false below API level 29 or when the
     * engine cannot start, in which case no fields are set.
     */
    private final boolean create() {
        if (this.playback != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        // Ref holders give each callback the instance it belongs to, so a callback from an engine
        // or worker that has since been replaced or released is ignored.
        final Ref.ObjectRef<OpusPlaybackEngine> playbackRef = new Ref.ObjectRef<>();
        OpusPlaybackEngine engine = new OpusPlaybackEngine(() -> {
            mainHandler.post(() -> {
                OpusPlaybackEngine current = OpusPlayerHandler.this.playback;
                if (current != playbackRef.element) {
                    return;
                }
                EventChannel.EventSink sink = OpusPlayerHandler.this.eventSink;
                if (sink == null) {
                    return;
                }

                sink.success(MapsKt.mapOf(TuplesKt.to("type", "finished")));
            });
            return Unit.INSTANCE;
        });

        // Set before start so the finished callback can recognise this engine.
        playbackRef.element = engine;
        if (!engine.start()) {
            return false;
        }

        this.playback = engine;
        final Ref.ObjectRef<OpusDecodeWorker> workerRef = new Ref.ObjectRef<>();
        // The worker's callback receives a generation, a duration and a finished flag as untyped
        // values, which are cast before being posted to the main thread.
        OpusDecodeWorker decodeWorker = new OpusDecodeWorker(engine, (generation, durationMs, isFinished) -> {
            int chunkGeneration = (int) generation;
            long chunkDurationMs = (long) durationMs;
            boolean chunkFinished = (boolean) isFinished;
            mainHandler.post(() -> {
                OpusDecodeWorker current = OpusPlayerHandler.this.decodeWorker;
                if (current != workerRef.element) {
                    return;
                }
                if (current == null) {
                    return;
                }

                // Chunks from a generation the worker has since moved past are dropped.
                if (chunkGeneration != current.getGeneration()) {
                    return;
                }
                EventChannel.EventSink sink = OpusPlayerHandler.this.eventSink;
                if (sink == null) {
                    return;
                }

                // The duration is narrowed to int for the event map.
                sink.success(MapsKt.mapOf(TuplesKt.to("type", "chunk"), TuplesKt.to("durationMs", Integer.valueOf((int) chunkDurationMs)), TuplesKt.to("isFinished", Boolean.valueOf(chunkFinished))));
            });
            return Unit.INSTANCE;
        });

        workerRef.element = decodeWorker;
        this.decodeWorker = decodeWorker;
        this.lastSentLevel = 0.0d;
        // Removing the ticker first keeps a single ticker chain if create runs again after a
        // release.
        this.mainHandler.removeCallbacks(this.levelTicker);
        this.mainHandler.postDelayed(this.levelTicker, 50L);
        return true;
    }

    /**
     * Stops the ticker first, then releases the worker before stopping the engine; a final zero
     * level is sent only if the last level sent was not zero.
     */
    private final void release() {
        this.mainHandler.removeCallbacks(this.levelTicker);
        OpusDecodeWorker decodeWorker = this.decodeWorker;
        if (decodeWorker != null) {
            decodeWorker.release();
        }

        this.decodeWorker = null;
        OpusPlaybackEngine playback = this.playback;
        if (playback != null) {
            playback.stop();
        }

        this.playback = null;
        if (this.lastSentLevel == 0.0d) {
            return;
        }

        sendLevel(0.0d);
    }

    /**
     * Invalidates the worker before flushing the engine; does nothing before create or after
     * release.
     */
    private final void flush() {
        OpusDecodeWorker decodeWorker = this.decodeWorker;
        if (decodeWorker != null) {
            decodeWorker.invalidate();
        }

        OpusPlaybackEngine playback = this.playback;
        if (playback != null) {
            playback.flush();
        }
    }

    /**
     * Without a worker the call is ignored, though the channel still answers success. Entries that
     * are not byte arrays and empty packets are filtered out; a missing packets list is treated as
     * empty and a missing isFinished as false.
     */
    private final void feed(MethodCall call) {
        OpusDecodeWorker worker = this.decodeWorker;
        if (worker == null) {
            return;
        }

        Boolean isFinished = (Boolean) call.argument("isFinished");
        // 只保留 byte[] 类型且非空的包
        List<Object> args = (List<Object>) call.argument("packets");
        if (args == null) {
            args = CollectionsKt.emptyList();
        }

        List<byte[]> packets = new ArrayList<>();
        for (Object element : args) {
            byte[] it = (element instanceof byte[]) ? (byte[]) element : null;
            if (it != null) {
                packets.add(it);
            }

        }

        List<byte[]> nonEmptyPackets = new ArrayList<>();
        for (byte[] packet : packets) {
            if (!(packet.length == 0)) {
                nonEmptyPackets.add(packet);
            }

        }

        worker.decode(nonEmptyPackets, isFinished != null ? isFinished.booleanValue() : false);
    }

    /**
     * Records the level even when no sink is listening.
     */
    private final void sendLevel(double level) {
        this.lastSentLevel = level;
        EventChannel.EventSink sink = this.eventSink;
        if (sink == null) {
            return;
        }

        sink.success(MapsKt.mapOf(TuplesKt.to("type", "level"), TuplesKt.to("value", Double.valueOf(level))));
    }

    /**
     * Clearing the sink first stops release from emitting its final level; removing all callbacks
     * also drops pending finished and chunk events.
     */
    public final void dispose() {
        this.eventSink = null;
        release();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onListen(@Nullable Object arguments, @Nullable EventChannel.EventSink events) {
        // Replaces any earlier sink, so events go only to the latest listener.
        this.eventSink = events;
    }

    @Override
    public void onCancel(@Nullable Object arguments) {
        this.eventSink = null;
    }

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        // Each branch answers exactly once; unknown or null method names get notImplemented.
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "create": {
                    result.success(create());
                    return;
                }
                case "beginStream": {
                    // beginStream does nothing before create.
                    OpusDecodeWorker it = this.decodeWorker;
                    if (it != null) {
                        it.beginStream();
                    }

                    result.success(null);
                    return;
                }
                case "feed": {
                    feed(call);
                    result.success(null);
                    return;
                }
                case "flush": {
                    flush();
                    result.success(null);
                    return;
                }
                case "release": {
                    release();
                    result.success(null);
                    return;
                }
                case "isSupported": {
                    result.success(SystemOpusDecoder.Companion.isSupported());
                    return;
                }
                default:
                    break;
            }
        }

        result.notImplemented();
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
