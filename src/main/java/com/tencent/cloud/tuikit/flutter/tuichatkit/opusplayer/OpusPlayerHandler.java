package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import bd0.o1_2;

import de0.k1_2;
import de0.l0_2;
import de0.r1_2;
import de0.w_2;

import ed0.c0_2;
import ed0.h1_2;
import ed0.i1_2;

import i5.t0_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import uh0.m_2;

import w80.f_2;
import w80.k_2;
import w80.l_2;

/**
 * Opus 播放器的方法通道与事件通道处理。
 */
@r1_2("SMAP\nOpusPlayerHandler.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OpusPlayerHandler.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusPlayerHandler\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,153:1\n1617#2,9:154\n1869#2:163\n1870#2:165\n1626#2:166\n774#2:167\n865#2,2:168\n1#3:164\n*S KotlinDebug\n*F\n+ 1 OpusPlayerHandler.kt\ncom/tencent/cloud/tuikit/flutter/tuichatkit/opusplayer/OpusPlayerHandler\n*L\n107#1:154,9\n107#1:163\n107#1:165\n107#1:166\n108#1:167\n108#1:168,2\n107#1:164\n*E\n")
@t0_2(parameters = 0)
public final class OpusPlayerHandler implements l_2.c_2, f_2.d_2 {
    @Deprecated
    public static final long LEVEL_INTERVAL_MS = 50L;
    @uh0.l_2
    private static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Event sink calls and level ticks all run on the main looper.
     */
    @uh0.l_2
    private final Handler mainHandler;
    @uh0.l_2
    private final Runnable levelTicker;

    @m_2
    private OpusPlaybackEngine playback;
    @m_2
    private OpusDecodeWorker decodeWorker;

    @m_2
    private f_2.b_2 eventSink;
    /**
     * Lets the ticker send a single 0 when playback stops instead of repeating it.
     */
    private double lastSentLevel;

    public OpusPlayerHandler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Reposts itself every 50 ms. It stops for good once playback is null, because it returns
        // without reposting.
        this.levelTicker = new Runnable() {
            @Override
            public void run() {
                OpusPlaybackEngine engine = OpusPlayerHandler.this.playback;
                if (engine == null) {
                    return;
                }
                if (engine.isPlaying()) {
                    OpusPlayerHandler.this.sendLevel(engine.getCurrentLevel());
                } else if (OpusPlayerHandler.this.lastSentLevel != 0.0) {
                    OpusPlayerHandler.this.sendLevel(0.0);
                }
                OpusPlayerHandler.this.mainHandler.postDelayed(this, 50L);
            }
        };
    }

    private final boolean create() {
        if (this.playback != null) {
            return true;
        }
        // create reports false below API 29 and builds nothing.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        // The holder is filled only after construction. A finished event from an engine that has
        // since been released or replaced then fails the identity check and is dropped.
        final k1_2.h_2<OpusPlaybackEngine> playbackRef = new k1_2.h_2<>();
        OpusPlaybackEngine engine = new OpusPlaybackEngine(() -> {
            mainHandler.post(() -> {
                OpusPlaybackEngine current = OpusPlayerHandler.this.playback;
                if (current != playbackRef.element) {
                    return;
                }
                f_2.b_2 sink = OpusPlayerHandler.this.eventSink;
                if (sink == null) {
                    return;
                }

                sink.success(h1_2.k(o1_2.a("type", "finished")));
            });
            return Unit.INSTANCE;
        });

        playbackRef.element = engine;
        // If start fails, playback stays null and create can be retried.
        if (!engine.start()) {
            return false;
        }

        this.playback = engine;
        final k1_2.h_2<OpusDecodeWorker> workerRef = new k1_2.h_2<>();
        // This callback is not run on the main thread here, so its values are copied and the event
        // is posted to the main handler.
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

                // Drops events whose generation no longer matches the worker, for example after
                // flush invalidates it.
                if (chunkGeneration != current.getGeneration()) {
                    return;
                }
                f_2.b_2 sink = OpusPlayerHandler.this.eventSink;
                if (sink == null) {
                    return;
                }

                // durationMs is narrowed to int for the channel.
                sink.success(i1_2.W(o1_2.a("type", "chunk"), o1_2.a("durationMs", Integer.valueOf((int) chunkDurationMs)), o1_2.a("isFinished", Boolean.valueOf(chunkFinished))));
            });
            return Unit.INSTANCE;
        });

        workerRef.element = decodeWorker;
        this.decodeWorker = decodeWorker;
        this.lastSentLevel = 0.0d;
        // Removed first so that a create after release never leaves two tickers running.
        this.mainHandler.removeCallbacks(this.levelTicker);
        this.mainHandler.postDelayed(this.levelTicker, 50L);
        return true;
    }

    private final void release() {
        // The ticker is stopped first. The worker is released before the engine it feeds is
        // stopped.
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

    private final void flush() {
        // The worker is invalidated before the engine flush, which drops queued audio and restarts
        // the track.
        OpusDecodeWorker decodeWorker = this.decodeWorker;
        if (decodeWorker != null) {
            decodeWorker.invalidate();
        }

        OpusPlaybackEngine playback = this.playback;
        if (playback != null) {
            playback.flush();
        }
    }

    private final void feed(k_2 call) {
        // Feeding before create, or after release, is silently ignored.
        OpusDecodeWorker worker = this.decodeWorker;
        if (worker == null) {
            return;
        }

        Boolean isFinished = (Boolean) call.a("isFinished");
        // 只保留 byte[] 类型且非空的包
        List<Object> args = (List<Object>) call.a("packets");
        if (args == null) {
            args = c0_2.J();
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

        // A missing isFinished counts as false.
        worker.decode(nonEmptyPackets, isFinished != null ? isFinished.booleanValue() : false);
    }

    private final void sendLevel(double level) {
        this.lastSentLevel = level;
        f_2.b_2 sink = this.eventSink;
        if (sink == null) {
            return;
        }

        sink.success(i1_2.W(o1_2.a("type", "level"), o1_2.a("value", Double.valueOf(level))));
    }

    public final void dispose() {
        // The sink is cleared before release, so its final zero level is not delivered. Pending
        // posted events are then removed too.
        this.eventSink = null;
        release();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onListen(@m_2 Object arguments, @m_2 f_2.b_2 events) {
        this.eventSink = events;
    }

    @Override
    public void onCancel(@m_2 Object arguments) {
        this.eventSink = null;
    }

    @Override
    public void onMethodCall(@uh0.l_2 k_2 call, @uh0.l_2 l_2.d_2 result) {
        l0_2.p(call, "call");
        l0_2.p(result, "result");
        String method = call.a;
        if (method != null) {
            switch (method) {
                case "create": {
                    result.success(create());
                    return;
                }
                case "beginStream": {
                    // beginStream before create is ignored but still reports success.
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
                    result.success(SystemOpusDecoder.Companion_2.isSupported());
                    return;
                }
                default:
                    break;
            }
        }

        // Unknown or null method names fall through to here.
        result.notImplemented();
    }

    public static final class Companion {

            private Companion() {
            }

            public Companion(w_2 defaultConstructorMarker) {
                    this();
            }
    }
}
