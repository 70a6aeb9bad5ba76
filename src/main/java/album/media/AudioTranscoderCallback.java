/*
 * Relays audio-encoder events to the owning VideoTranscoder's remuxer. Each public callback
 * null-checks its argument and posts a task on the owner's transcodeHandler. The matching static
 * method then runs on that handler: it adds the audio track format, queues an encoded sample, or
 * logs an error and cancels the remuxer. Both handler and remuxer are read from the owner only at
 * the moment they are used, so each must be set before its step runs, or an
 * UninitializedPropertyAccessException is thrown.
 */
package album.media;

import android.media.MediaFormat;
import android.util.Log;

import app.video.Remuxer;
import app.video.TranscodeHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards audio transcoder output to the remuxer, posting each step on the custom handler.
 */
public final class AudioTranscoderCallback {
    /**
     * Every posted task reaches the handler and remuxer through this reference when it runs, so
     * values set on the owner after construction are seen.
     */
    public final VideoTranscoder owner;

    public AudioTranscoderCallback(VideoTranscoder owner) {
        this.owner = owner;
    }

    public static final void onOutputFormatChanged$lambda$1(VideoTranscoder this$0, MediaFormat $format) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($format, "$format");
        Remuxer it = this$0.remuxer;
        if (!(it != null)) {
            Intrinsics.throwUninitializedPropertyAccessException("remuxer");
            it = null;
        }
        it.addTrack($format, TrackType.AUDIO);
    }

    public static final void onSampleAvailable$lambda$2(EncodedFrame $sample, VideoTranscoder this$0) {
        Intrinsics.checkNotNullParameter($sample, "$sample");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // An end-of-stream sample is only logged here, then queued like any other sample, so the
        // remuxer still receives it.
        if ($sample.isEndOfStream) {
            Log.i("ElneTia", "Reached end of " + "encoded audio" + " stream");
        }
        Remuxer it = this$0.remuxer;
        if (!(it != null)) {
            Intrinsics.throwUninitializedPropertyAccessException("remuxer");
            it = null;
        }
        it.queueSample($sample);
    }

    public static final void onError$lambda$3(String $errorMessage, VideoTranscoder this$0) {
        Intrinsics.checkNotNullParameter($errorMessage, "$errorMessage");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Log.e("ElneTia", "Audio" + " track transcoder error: " + $errorMessage);
        Remuxer remuxer = this$0.remuxer;
        if (!(remuxer != null)) {
            Intrinsics.throwUninitializedPropertyAccessException("remuxer");
            remuxer = null;
        }
        // Cancellation happens after the log line; if no remuxer is set, the exception is thrown
        // instead of the cancel.
        remuxer.cancel();
    }

    public final void onOutputFormatChanged(final MediaFormat format) {
        Intrinsics.checkNotNullParameter(format, "format");
        TranscodeHandler th = this.owner.transcodeHandler;
        if(!(th != null)){
            Intrinsics.throwUninitializedPropertyAccessException("customHandler");
            th = null;
        }
        // Only the post runs on the caller's thread; the track is added later, when the handler
        // runs the task.
        th.post(() -> onOutputFormatChanged$lambda$1(this.owner, format));
    }

    public final void onSampleAvailable(final EncodedFrame sample) {
        Intrinsics.checkNotNullParameter(sample, "sample");
        TranscodeHandler th = this.owner.transcodeHandler;
        if(!(th != null)){
            Intrinsics.throwUninitializedPropertyAccessException("customHandler");
            th = null;
        }
        th.post(() -> onSampleAvailable$lambda$2(sample, this.owner));
    }

    public final void onError(final String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        TranscodeHandler th = this.owner.transcodeHandler;
        if(!(th != null)){
            Intrinsics.throwUninitializedPropertyAccessException("customHandler");
            th = null;
        }
        th.post(() -> onError$lambda$3(errorMessage, this.owner));
    }
}
