package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Fixed PCM format of the realtime audio capture: 16 kHz, mono, 16-bit samples,
 * 320-sample (20 ms, 640-byte) frames.
 */
@StabilityInferred(parameters = 1)
public final class RealtimeAudioSpec {
    public static final int $stable = 0;
    public static final RealtimeAudioSpec INSTANCE = new RealtimeAudioSpec();

    private RealtimeAudioSpec() {}

    /** Capture sample rate in Hz. */
    public static final int SAMPLE_RATE = 16000;
    /** Mono. */
    public static final int CHANNEL_COUNT = 1;
    /** Samples per capture frame: 320 @ 16 kHz = 20 ms. */
    public static final int FRAME_SAMPLES = 320;
    /** 2 bytes per sample × 1 channel → 640 bytes per 20 ms frame. */
    public static final int FRAME_BYTES = 640;
}
