/*
 * Named constants mirroring the literals in OpusPlaybackEngine: a 200 ms drain margin, a 10 ms
 * poll, a 2000 ms timeout cap, a 160-sample fade-in and the log tag.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import org.jetbrains.annotations.NotNull;

public final class OpusPlaybackEngineKt {
    private static final long DRAIN_MARGIN_MS = 200L;
    private static final long DRAIN_POLL_MS = 10L;
    private static final long DRAIN_TIMEOUT_MAX_MS = 2000L;
    private static final int FADE_IN_SAMPLES = 160;
    @NotNull
    private static final String TAG = "OpusPlaybackEngine";
}
