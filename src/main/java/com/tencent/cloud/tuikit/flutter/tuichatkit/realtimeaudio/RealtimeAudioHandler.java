/*
 * Bridges Flutter method calls to at most one RealtimeAudioCapture at a time, and streams its
 * frames and the voice-call mode's focus changes to the event channel as maps. Each start stops
 * the previous capture, picks the recognition or voice-communication preset from the mode
 * argument, and may override its buffer frame count. Frames arrive on the capture's worker thread
 * and are posted to the main looper. There a session number checks each post against the current
 * capture before it reaches the sink. Frame and focus events share the sink set by onListen, and
 * are dropped while no listener is attached.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Platform side of the realtime audio method channel and frame event channel.
 *
 * <p>Methods:
 * <ul>
 *   <li>{@code isSupported} — can this device encode Opus at all.</li>
 *   <li>{@code startCapture} / {@code stopCapture} / {@code requestEncoderReset} — the
 *       realtime capture (optional {@code mode} and {@code minBufferFrames} arguments).</li>
 *   <li>{@code enterVoiceCallMode} / {@code exitVoiceCallMode} — the voice-call audio mode.</li>
 *   <li>{@code effectSummary} — which voice effects actually attached.</li>
 * </ul>
 *
 * <p>The event stream carries capture frames:
 * {@code {type: 'frame', packets: [Uint8List...], rms: <double 0..32768>}} and
 * {@code {type: 'focus', state: 'gain'|'loss'}}.
 */
@StabilityInferred(parameters = 0)
public final class RealtimeAudioHandler implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    public static final int $stable = 8;

    private final Context context;
    private final Handler mainHandler;
    private final VoiceCallAudioMode voiceCallMode;

    private RealtimeAudioCapture capture;
    private EventChannel.EventSink eventSink;

    /**
     * Bumped on every capture stop/restart; queued main-thread frame posts whose session
     * no longer matches are dropped, so a stopped capture never delivers a late frame.
     */
    private int captureSession = 0;

    public static final String TAG = "RealtimeAudioHandler";
    /** Mode argument selecting the voice-call capture configuration. */
    public static final String MODE_VOICE_COMMUNICATION = "voiceCommunication";

    public RealtimeAudioHandler(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Focus changes reported by VoiceCallAudioMode are turned into focus events here, and are
        // sent only while a sink is attached.
        this.voiceCallMode = new VoiceCallAudioMode(
            context,
            focused -> {
                EventChannel.EventSink sink = this.eventSink;
                if (sink != null) {
                    sink.success(
                        MapsKt.mapOf(
                            TuplesKt.to("type", "focus"),
                            TuplesKt.to("state", focused ? "gain" : "loss")
                        )
                    );
                }
                return Unit.INSTANCE;
            }
        );
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // A call without a method name is answered as not implemented.
        if (method == null) {
            result.notImplemented();
            return;
        }
        switch (method) {
            case "isSupported":
                result.success(RealtimeAudioCapture.Companion.isSupported());
                break;
            case "startCapture":
                result.success(startCapture(call));
                break;
            case "stopCapture":
                stopCapture();
                result.success(null);
                break;
            // With no active capture this still replies success; effectSummary then answers
            // capture=idle.
            case "requestEncoderReset": {
                RealtimeAudioCapture active = capture;
                if (active != null) active.requestEncoderReset();
                result.success(null);
                break;
            }
            case "enterVoiceCallMode":
                // The Dart side receives whatever enter returns.
                result.success(voiceCallMode.enter());
                break;
            case "exitVoiceCallMode":
                voiceCallMode.exit();
                result.success(null);
                break;
            case "effectSummary": {
                RealtimeAudioCapture active = capture;
                result.success(active != null ? active.effectSummary() : "capture=idle");
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    private boolean startCapture(MethodCall call) {
        // Any current capture is stopped first, so a repeated startCapture restarts with the new
        // arguments.
        stopCapture();
        if (!RealtimeAudioCapture.Companion.isSupported()) {
            return false;
        }
        // Any result other than 0 (PERMISSION_GRANTED) counts as not granted.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") != 0) {
            // Recording permission has to be granted beforehand; never start without it.
            Log.w(TAG, "startCapture without RECORD_AUDIO permission");
            return false;
        }
        // Any mode other than voiceCommunication, including a missing one, selects the recognition
        // preset.
        String mode = (String) call.argument("mode");
        RealtimeAudioCapture.Config base = (mode != null && mode.equals(MODE_VOICE_COMMUNICATION))
            ? RealtimeAudioCapture.Config.Companion.getVoiceCommunication()
            : RealtimeAudioCapture.Config.Companion.getRecognition();
        Number frames = (Number) call.argument("minBufferFrames");
        // Zero or negative counts fall back to the preset. For example, 16 with voiceCommunication
        // gives a 16-frame buffer, while -3 gives the preset's 10.
        int minBufferFrames = frames != null ? Math.max(frames.intValue(), 0) : base.getMinBufferFrames();
        if (minBufferFrames <= 0) minBufferFrames = base.getMinBufferFrames();
        // Keeps the preset's sources, effects flag and thread name, so only the buffer size can
        // differ.
        RealtimeAudioCapture.Config config = new RealtimeAudioCapture.Config(
            base.getAudioSources(),
            base.getAttachVoiceEffects(),
            minBufferFrames,
            base.getThreadName()
        );
        // The frame callback captures this capture's own session number.
        int session = ++captureSession;
        RealtimeAudioCapture created = new RealtimeAudioCapture(
            (packets, rms) -> {
                // The callback runs on the capture's worker thread, so delivery moves to the main
                // thread. The session check there drops frames from a capture that has since been
                // stopped or replaced.
                mainHandler.post(() -> {
                    if (session == captureSession) {
                        EventChannel.EventSink sink = eventSink;
                        if (sink != null) {
                            sink.success(
                                MapsKt.mapOf(
                                    TuplesKt.to("type", "frame"),
                                    TuplesKt.to("packets", packets),
                                    TuplesKt.to("rms", rms)
                                )
                            );
                        }
                    }
                });
                return Unit.INSTANCE;
            },
            config
        );
        if (!created.start()) {
            // Invalidates the failed capture's session, so nothing it may have posted is
            // delivered.
            ++captureSession;
            return false;
        }
        capture = created;
        return true;
    }

    private void stopCapture() {
        // The session is bumped before stop, so frames already queued on the main thread are
        // dropped even if the worker posts more before it ends.
        ++captureSession;
        RealtimeAudioCapture active = capture;
        if (active != null) active.stop();
        capture = null;
    }

    /** Stops capture, leaves voice-call mode and drops pending events. */
    public void dispose() {
        stopCapture();
        voiceCallMode.exit();
        // Also clears any frame posts still queued on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Frame and focus events go to whichever sink is current, so a new listener replaces the
        // old one.
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        // After cancel, frames and focus events are discarded until a new listener attaches.
        eventSink = null;
    }

    private static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
