/*
 * Records 16 kHz mono 16-bit PCM from the first audio source in the chosen Config that opens,
 * optionally with echo-cancelling, noise-suppressing and gain effects on its session, and turns it
 * into Opus packets one 320-sample frame at a time. start() opens the recorder and then the
 * encoder, begins recording and launches a daemon worker that runs captureLoop. stop() clears the
 * shared running flag, waits briefly for the worker, and then releaseAll frees the effects,
 * recorder and encoder. The worker reads blocks of samples, cuts them into whole frames, keeps any
 * remainder for the next read, and passes each frame's packets and RMS to onFrame.
 * requestEncoderReset sets a volatile flag that the worker consumes before its next frame.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Microphone capture for the AI <b>realtime</b> path.
 *
 * <p>Captures 16 kHz / mono / 16-bit PCM, encodes it with {@link SystemOpusEncoder}
 * and hands the Opus packets of every 320-sample frame to {@link #onFrame} together
 * with the frame RMS (0..32768) used by the recording-wave UI.
 *
 * <p><b>Two modes</b>:
 * <ul>
 *   <li>{@link Config.Companion#getRecognition()} — the message-input ASR capture
 *       on {@code VOICE_RECOGNITION}, falling back to {@code MIC}.</li>
 *   <li>{@link Config.Companion#getVoiceCommunication()} — the voice-call capture on
 *       {@code VOICE_COMMUNICATION} with AEC/NS/AGC attached and a larger buffer
 *       (the {@code ai-audio-capture} thread).</li>
 * </ul>
 *
 * <p>Thread model: a single worker thread owns the PCM→Opus encoder. The
 * {@link #onFrame} callback fires on that worker thread; hosts that touch Android
 * views/channels must hop to the main thread themselves.
 */
@StabilityInferred(parameters = 0)
public final class RealtimeAudioCapture {

    public static final int $stable = 8;

    /**
     * Capture parameters. Use {@link Companion#getRecognition()} / {@link Companion#getVoiceCommunication()}.
     */
    public static final class Config {
        public static final int $stable = 8;
        /**
         * Sources are tried in array order by openRecorder, and the first one that yields an
         * initialized AudioRecord is used, so the preferred source goes first.
         */
        private final int[] audioSources;
        /**
         * When true, openRecorder attaches the effects to the chosen recorder's session.
         * effectSummary reports this flag as aec=ON/off even when no effect was actually created.
         */
        private final boolean attachVoiceEffects;
        /**
         * Lower bound on the recorder buffer, counted in 640-byte frames. start() uses the larger
         * of this and the platform minimum, so 8 frames asks for at least 5120 bytes.
         */
        private final int minBufferFrames;
        /**
         * Name given to the worker thread that runs captureLoop.
         */
        private final String threadName;

        public Config(int[] audioSources, boolean attachVoiceEffects, int minBufferFrames, String threadName) {
            this.audioSources = audioSources;
            this.attachVoiceEffects = attachVoiceEffects;
            this.minBufferFrames = minBufferFrames;
            this.threadName = threadName;
        }

        /**
         * Fills in defaults for the arguments flagged in {@code defaults}: no effects (bit 2),
         * an 8-frame buffer (bit 4) and the {@code message-input-asr-capture} thread (bit 8).
         */
        public Config(int[] audioSources, boolean attachVoiceEffects, int minBufferFrames, String threadName,
                int defaults, DefaultConstructorMarker marker) {
            this(
                audioSources,
                (defaults & 2) != 0 ? false : attachVoiceEffects,
                (defaults & 4) != 0 ? 8 : minBufferFrames,
                (defaults & 8) != 0 ? "message-input-asr-capture" : threadName
            );
        }

        /**
         * Returns the stored array itself. RealtimeAudioHandler passes it into new Configs, so
         * those Configs share the presets' arrays.
         */
        public int[] getAudioSources() {
            return audioSources;
        }

        public boolean getAttachVoiceEffects() {
            return attachVoiceEffects;
        }

        public int getMinBufferFrames() {
            return minBufferFrames;
        }

        public String getThreadName() {
            return threadName;
        }

        /** {@code VOICE_RECOGNITION} (falling back to the mic), no effects, 8-frame buffer. */
        private static final Config Recognition = new Config(
            new int[] { MediaRecorder.AudioSource.VOICE_RECOGNITION, MediaRecorder.AudioSource.MIC },
            false,
            8,
            "message-input-asr-capture"
        );
        /** {@code VOICE_COMMUNICATION} with AEC/NS/AGC, 10-frame buffer. */
        private static final Config VoiceCommunication = new Config(
            new int[] { MediaRecorder.AudioSource.VOICE_COMMUNICATION },
            true,
            10,
            "ai-audio-capture"
        );

        /**
         * Holds the two preset instances, so every capture that uses a preset directly shares the
         * same Config object.
         */
        public static final Companion Companion = new Companion(null);
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public Config getRecognition() {
                return Recognition;
            }

            public Config getVoiceCommunication() {
                return VoiceCommunication;
            }
        }
    }

    /** Uses {@link Config.Companion#getRecognition()} when bit 2 of {@code defaults} is set. */
    public RealtimeAudioCapture(Function2 onFrame, Config config, int defaults, DefaultConstructorMarker marker) {
        this(onFrame, (defaults & 2) != 0 ? Config.Companion.getRecognition() : config);
    }

    /**
     * @param onFrame called on the worker thread for every encoded frame's Opus packets
     *     together with the frame RMS (0..32768).
     */
    public RealtimeAudioCapture(Function2<? super List<byte[]>, ? super Double, Unit> onFrame, Config config) {
        // The unchecked cast only narrows the declared wildcard types, so captureLoop can invoke
        // the callback with a List and a Double.
        this.onFrame = (Function2<List<byte[]>, Double, Unit>) (Function2) onFrame;
        this.config = config;
        running = new AtomicBoolean(false);
    }

    public static final Companion Companion = new Companion(null);

    private final Function2<List<byte[]>, Double, Unit> onFrame;
    private final Config config;
    /** Frames read from the recorder per read call. */
    private static final int READ_BUFFER_FRAMES = 4;
    /** Bounded wait for the worker thread during {@link #stop()}. */
    private static final long JOIN_TIMEOUT_MS = 300L;

    /**
     * The stop signal between threads: the caller's thread changes it and the worker polls it
     * between reads and between frames. start() sets it; stop() and a crash in captureLoop clear
     * it.
     */
    private final AtomicBoolean running;
    /**
     * These are assigned by start() before the worker is launched, so Thread.start makes them
     * visible to the worker. releaseAll nulls them after the worker has been joined or the 300 ms
     * wait has run out.
     */
    private AudioRecord audioRecord;
    private SystemOpusEncoder encoder;
    private Thread workerThread;
    /**
     * Any thread may set this; the worker reads and clears it before the next frame. releaseAll
     * also clears it, so a request made during one capture does not carry into the next.
     */
    private volatile boolean pendingEncoderReset = false;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl gainControl;
    /**
     * The source that actually opened, or null when no recorder is held. Only effectSummary reads
     * it.
     */
    private Integer activeSource;

    public boolean isRunning() {
        return running.get();
    }

    /** Asks the worker thread to reset the encoder before encoding the next frame. */
    public void requestEncoderReset() {
        pendingEncoderReset = true;
    }

    @SuppressLint({ "MissingPermission" })
    public boolean start() {
        // A second start on a running capture reports success without reopening anything.
        if (running.get()) return true;
        // Without an Opus encoder there is nothing to emit, so no recorder is opened.
        if (!Companion.isSupported()) return false;
        int minBufferSize = AudioRecord.getMinBufferSize(
            RealtimeAudioSpec.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        );
        // getMinBufferSize returns a negative error code for unsupported parameters, so zero or
        // below aborts before any resource is created.
        if (minBufferSize <= 0) {
            Log.w("RealtimeAudioCapture", "getMinBufferSize failed: " + minBufferSize);
            return false;
        }
        // Example: with a platform minimum of 1280 bytes and the voice-call preset, max(1280, 10 ×
        // 640) gives 6400 bytes.
        int bufferBytes = Math.max(minBufferSize, config.getMinBufferFrames() * RealtimeAudioSpec.FRAME_BYTES);
        // Short-circuit order: the encoder is created only after a recorder opened. If the encoder
        // fails, releaseAll frees the recorder and any effects already attached.
        if (!openRecorder(bufferBytes) || !openEncoder()) {
            releaseAll();
            return false;
        }
        try {
            AudioRecord record = audioRecord;
            if (record != null) {
                record.startRecording();
            }
        } catch (Exception e) {
            Log.w("RealtimeAudioCapture", "startRecording failed", e);
            releaseAll();
            return false;
        }
        // running is set only after recording has started and before the thread exists, because
        // captureLoop exits at once if it sees false.
        running.set(true);
        Thread thread = new Thread(() -> captureLoop(), config.getThreadName());
        // As a daemon thread, a capture that is never stopped does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        workerThread = thread;
        Log.i("RealtimeAudioCapture", "capture started: " + effectSummary());
        return true;
    }

    public void stop() {
        // compareAndSet lets concurrent stop calls agree on which of them saw the capture running.
        boolean wasRunning = running.compareAndSet(true, false);
        // Returns early only when the capture was never started and nothing is held. A capture
        // whose loop crashed still holds its recorder and encoder, so it falls through to
        // releaseAll.
        if (!wasRunning && audioRecord == null && encoder == null) {
            return;
        }
        running.set(false);
        Thread thread = workerThread;
        workerThread = null;
        // The join is skipped when stop runs on the worker itself, for example from inside
        // onFrame, since a thread cannot wait for its own end.
        if (thread != null && !thread.equals(Thread.currentThread())) {
            try {
                Result.Companion companion = Result.Companion;
                // The wait is bounded: after 300 ms the method goes on to releaseAll whether or
                // not the worker has ended.
                thread.join(JOIN_TIMEOUT_MS);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
            }
            if (thread.isAlive()) {
                Log.w("RealtimeAudioCapture", "capture thread still alive after 300ms, releasing anyway");
            }
        }
        releaseAll();
    }

    /**
     * Readable summary of the active audio source and which voice effects this capture
     * really created and enabled.
     */
    public String effectSummary() {
        Integer num = activeSource;
        // Maps the active source id to a name. It gives "-" when no recorder is held or the source
        // is none of the three listed.
        String sourceName = (num != null && num.intValue() == MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            ? "VOICE_COMMUNICATION"
            : (num != null && num.intValue() == MediaRecorder.AudioSource.VOICE_RECOGNITION)
                ? "VOICE_RECOGNITION"
                : (num != null && num.intValue() == MediaRecorder.AudioSource.MIC) ? "MIC" : "-";
        // aec shows the config flag, while aecCreated and aecFx show whether an echo canceller
        // object exists and is enabled. Example: aec=ON source=VOICE_COMMUNICATION
        // aecAvailable=true aecCreated=true aecFx=true ns=true agc=false.
        return "aec=" + (config.getAttachVoiceEffects() ? "ON" : "off")
            + " source=" + sourceName
            + " aecAvailable=" + AcousticEchoCanceler.isAvailable()
            + " aecCreated=" + (echoCanceler != null)
            + " aecFx=" + (echoCanceler != null && echoCanceler.getEnabled())
            + " ns=" + (noiseSuppressor != null && noiseSuppressor.getEnabled())
            + " agc=" + (gainControl != null && gainControl.getEnabled());
    }

    @SuppressLint({ "MissingPermission" })
    private boolean openRecorder(int bufferBytes) {
        // With the recognition preset, VOICE_RECOGNITION is tried first and MIC only if it fails.
        for (int source : config.getAudioSources()) {
            AudioRecord candidate = null;
            try {
                // The constructor can throw for a source or parameters the device rejects. The
                // error is logged and the next source is tried.
                candidate = new AudioRecord(
                    source,
                    RealtimeAudioSpec.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferBytes
                );
            } catch (Exception e) {
                Log.w("RealtimeAudioCapture", "create AudioRecord failed, source=" + source, e);
            }
            if (candidate != null) {
                // State 1 is AudioRecord.STATE_INITIALIZED. An uninitialized recorder is released
                // here and the loop moves on.
                if (candidate.getState() == 1) {
                    if (config.getAttachVoiceEffects()) {
                        // Effects bind to this recorder's audio session, so they are attached only
                        // to the candidate that is kept.
                        attachEffects(candidate.getAudioSessionId());
                    }
                    audioRecord = candidate;
                    activeSource = Integer.valueOf(source);
                    return true;
                }
                candidate.release();
            }
        }
        Log.w("RealtimeAudioCapture", "no usable audio source for realtime capture");
        return false;
    }

    /**
     * AEC/NS/AGC are opt-in upgrades: when unavailable or unable to attach, capture keeps
     * running unchanged.
     */
    private void attachEffects(int audioSessionId) {
        // Each of the three effects is attempted on its own, so a missing or failing one leaves
        // the others and the capture itself untouched.
        if (AcousticEchoCanceler.isAvailable()) {
            try {
                Result.Companion companion = Result.Companion;
                AcousticEchoCanceler effect = AcousticEchoCanceler.create(audioSessionId);
                if (effect != null) effect.setEnabled(true);
                // The effect is kept only when create returned one; a null result leaves the field
                // null.
                echoCanceler = (effect instanceof AcousticEchoCanceler) ? effect : null;
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                // On any throwable the error is logged and the field ends up null, because the
                // caught value is always a Throwable and is replaced by null before the cast.
                Object failure = th;
                Throwable error = (failure instanceof Throwable ? (Throwable) failure : null);
                if (error != null) {
                    Log.w("RealtimeAudioCapture", "AEC create failed", error);
                }
                if (failure instanceof Throwable) {
                    failure = null;
                }
                echoCanceler = (AcousticEchoCanceler) failure;
            }
            // Only the echo canceller logs a null result; the noise suppressor and gain control
            // leave their field null without a log line.
            if (echoCanceler == null) {
                Log.w("RealtimeAudioCapture", "AcousticEchoCanceler.create returned null, session=" + audioSessionId);
            }
        } else {
            Log.w("RealtimeAudioCapture", "AcousticEchoCanceler unavailable on this device");
        }
        if (NoiseSuppressor.isAvailable()) {
            try {
                Result.Companion companion3 = Result.Companion;
                NoiseSuppressor effect2 = NoiseSuppressor.create(audioSessionId);
                if (effect2 != null) effect2.setEnabled(true);
                noiseSuppressor = (effect2 instanceof NoiseSuppressor) ? effect2 : null;
            } catch (Throwable th2) {
                Result.Companion companion4 = Result.Companion;
                Object failure2 = th2;
                Throwable error2 = (failure2 instanceof Throwable ? (Throwable) failure2 : null);
                if (error2 != null) {
                    Log.w("RealtimeAudioCapture", "NS create failed", error2);
                }
                if (failure2 instanceof Throwable) {
                    failure2 = null;
                }
                noiseSuppressor = (NoiseSuppressor) failure2;
            }
        }
        if (AutomaticGainControl.isAvailable()) {
            try {
                Result.Companion companion5 = Result.Companion;
                AutomaticGainControl effect3 = AutomaticGainControl.create(audioSessionId);
                if (effect3 != null) effect3.setEnabled(true);
                gainControl = (effect3 instanceof AutomaticGainControl) ? effect3 : null;
            } catch (Throwable th3) {
                Result.Companion companion6 = Result.Companion;
                Object failure3 = th3;
                Throwable error3 = (failure3 instanceof Throwable ? (Throwable) failure3 : null);
                if (error3 != null) {
                    Log.w("RealtimeAudioCapture", "AGC create failed", error3);
                }
                if (failure3 instanceof Throwable) {
                    failure3 = null;
                }
                gainControl = (AutomaticGainControl) failure3;
            }
        }
    }

    private boolean openEncoder() {
        // create returns null when no encoder could be made, and start() then frees the recorder
        // it already opened.
        SystemOpusEncoder created = SystemOpusEncoder.Companion.create();
        if (created == null) return false;
        encoder = created;
        return true;
    }

    private void releaseAll() {
        // Release the voice effects before the AudioRecord; a failing release must not
        // block the rest.
        try {
            Result.Companion companion = Result.Companion;
            AudioEffect audioEffect = echoCanceler;
            if (audioEffect != null) audioEffect.release();
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
        }
        try {
            Result.Companion companion3 = Result.Companion;
            AudioEffect audioEffect2 = noiseSuppressor;
            if (audioEffect2 != null) audioEffect2.release();
        } catch (Throwable th2) {
            Result.Companion companion4 = Result.Companion;
        }
        try {
            Result.Companion companion5 = Result.Companion;
            AudioEffect audioEffect3 = gainControl;
            if (audioEffect3 != null) audioEffect3.release();
        } catch (Throwable th3) {
            Result.Companion companion6 = Result.Companion;
        }
        // The fields are cleared even when a release threw, so effectSummary and a later start see
        // no leftover effects.
        echoCanceler = null;
        noiseSuppressor = null;
        gainControl = null;
        activeSource = null;
        pendingEncoderReset = false;
        AudioRecord audioRecord2 = audioRecord;
        if (audioRecord2 != null) {
            try {
                Result.Companion companion7 = Result.Companion;
                // State 3 is AudioRecord.RECORDSTATE_RECORDING, so stop is called only on a
                // recorder that is recording. release has its own try, so a failing stop does not
                // skip it.
                if (audioRecord2.getRecordingState() == 3) {
                    audioRecord2.stop();
                }
            } catch (Throwable th4) {
                Result.Companion companion8 = Result.Companion;
            }
            try {
                Result.Companion companion9 = Result.Companion;
                audioRecord2.release();
            } catch (Throwable th5) {
                Result.Companion companion10 = Result.Companion;
            }
        }
        audioRecord = null;
        SystemOpusEncoder systemOpusEncoder = encoder;
        if (systemOpusEncoder != null) {
            // The encoder is freed last, after the recorder that fed it.
            systemOpusEncoder.release();
        }
        encoder = null;
    }

    private void captureLoop() {
        // The recorder is read into a local once. Nulling the field later does not reach this
        // loop, so it stops only through running or an exception.
        AudioRecord record = audioRecord;
        if (record == null) return;
        // Each read asks for up to four frames (1280 samples). pcm holds five frames, so a
        // leftover of under one frame plus a full read fits: 319 + 1280 = 1599 ≤ 1600.
        int pcmCapacity = RealtimeAudioSpec.FRAME_SAMPLES * READ_BUFFER_FRAMES;
        short[] shortBuffer = new short[RealtimeAudioSpec.FRAME_SAMPLES * 4];
        short[] pcm = new short[RealtimeAudioSpec.FRAME_SAMPLES * 5];
        int pcmCount = 0;
        try {
            while (running.get()) {
                int read = record.read(shortBuffer, 0, pcmCapacity);
                // Zero or negative results (error codes) are skipped, and the loop reads again
                // while running.
                if (read > 0) {
                    int newCount = pcmCount + read;
                    if (newCount > pcm.length) {
                        // Growth allocates twice the needed count, for example 1700 samples would
                        // grow pcm to 3400, and keeps the existing samples.
                        int grown = newCount * 2;
                        short[] copyOf = Arrays.copyOf(pcm, grown);
                        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
                        pcm = copyOf;
                    }
                    System.arraycopy(shortBuffer, 0, pcm, pcmCount, read);
                    int offset = 0;
                    int unread;
                    // Consumes whole frames from offset and rechecks running, so stop cuts a block
                    // short. Example: 100 leftover samples plus a 1280-sample read give newCount
                    // 1380, frames at offsets 0, 320, 640 and 960, and 100 unread.
                    while (true) {
                        unread = newCount - offset;
                        if (unread < RealtimeAudioSpec.FRAME_SAMPLES || !running.get()) {
                            break;
                        }
                        // The reset is applied between frames, so it never falls in the middle of
                        // an encode.
                        if (pendingEncoderReset) {
                            pendingEncoderReset = false;
                            SystemOpusEncoder systemOpusEncoder = encoder;
                            if (systemOpusEncoder != null) {
                                systemOpusEncoder.reset();
                            }
                        }
                        // RMS is taken over the raw PCM of the frame before encoding.
                        double rms = RealtimeAudioCapture.Companion.rmsOf(pcm, offset, RealtimeAudioSpec.FRAME_SAMPLES);
                        // encode may deliver any number of packets through the callback, and all
                        // are collected into one list per frame. The list stays empty if no
                        // encoder is held.
                        ArrayList packets = new ArrayList(1);
                        SystemOpusEncoder systemOpusEncoder2 = encoder;
                        if (systemOpusEncoder2 != null) {
                            systemOpusEncoder2.encode(pcm, offset, bs -> {
                                packets.add(bs);
                                return Unit.INSTANCE;
                            });
                        }
                        // onFrame runs on this worker thread, and the next frame or read waits
                        // until it returns.
                        onFrame.invoke(packets, Double.valueOf(rms));
                        offset += RealtimeAudioSpec.FRAME_SAMPLES;
                    }
                    // Moves the partial frame left over to the front of pcm so the next read
                    // appends after it. If no frame was consumed, the samples stay where they are.
                    if (offset > 0) {
                        if (unread > 0) {
                            System.arraycopy(pcm, offset, pcm, 0, unread);
                        }
                        pcmCount = unread;
                    } else {
                        pcmCount = newCount;
                    }
                }
            }
        } catch (Exception e) {
            // An exception from reading, encoding or onFrame ends the loop and clears running. The
            // recorder and encoder stay held until stop() calls releaseAll.
            running.set(false);
            Log.w("RealtimeAudioCapture", "capture loop crashed", e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns sqrt(sum of squares / count) over count samples starting at offset. A frame of
         * all -32768 gives 32768 and silence gives 0; count is always FRAME_SAMPLES here, so it is
         * never zero.
         */
        private final double rmsOf(short[] samples, int offset, int count) {
            double sum = 0.0;
            int end = offset + count;
            for (int i = offset; i < end; i++) {
                double v = samples[i];
                sum += v * v;
            }
            return Math.sqrt(sum / count);
        }

        /** Whether this device can encode Opus for the realtime path at all. */
        public final boolean isSupported() {
            // Delegates to the encoder's own support check; start() and RealtimeAudioHandler both
            // refuse to capture when it is false.
            return SystemOpusEncoder.Companion.isSupported();
        }
    }
}
