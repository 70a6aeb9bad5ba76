/*
 * Receives callbacks from the video track transcoder and moves each one onto the VideoTranscoder's
 * handler thread, where the work touches the shared Remuxer. A new output format adds the video
 * track, each encoded sample is queued for muxing and may turn into a throttled progress report on
 * AlbumMediaProcessor.mainHandler, and an error cancels the remuxer. Each public callback only
 * posts work, so it returns without waiting for the Remuxer.
 */
package album.media;

import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import app.video.Remuxer;
import app.video.TranscodeHandler;

import kotlin.ranges.RangesKt;

public final class VideoTrackListener {
    public final VideoTranscoder transcoder;

    public VideoTrackListener(VideoTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    public final void onOutputFormatChanged(MediaFormat format) {
        TranscodeHandler handler = transcoder.transcodeHandler;
        final VideoTranscoder transcoder = this.transcoder;
        handler.postTask(() -> VideoTrackListener.handleVideoFormat(transcoder, format));
    }

    public static final void handleVideoFormat(VideoTranscoder videoTranscoder, MediaFormat mediaFormat) {
        Remuxer remuxer = videoTranscoder.remuxer;
        remuxer.addTrack(mediaFormat, TrackType.VIDEO);
    }

    public final void onOutputSample(final EncodedFrame sample) {
        TranscodeHandler handler = this.transcoder.transcodeHandler;
        final VideoTranscoder transcoder = this.transcoder;
        handler.postTask(() -> VideoTrackListener.handleVideoSample(sample, transcoder));
    }

    public static final void handleVideoSample(EncodedFrame encodedFrame, VideoTranscoder videoTranscoder) {
        // The end-of-stream sample is still queued so the Remuxer receives it; it only skips the
        // progress step below.
        if (encodedFrame.isEndOfStream) {
            Log.i("ElneTia", "Reached end of encoded video stream");
        }
        Remuxer remuxer = videoTranscoder.remuxer;
        remuxer.queueSample(encodedFrame);
        // durationUs holds milliseconds, as set by setupVideoTrack, so it matches timestampMs; a
        // zero duration skips progress and avoids dividing by zero.
        long duration = videoTranscoder.durationUs;
        if (duration > 0 && !encodedFrame.isEndOfStream) {
            // Example: 5000 ms into a 10000 ms source gives 0.5 * 0.99 = 0.495; timestamps past
            // the end are held at 0.99.
            float progress = RangesKt.coerceIn((((float) encodedFrame.timestampMs) / ((float) duration)) * 0.99f, 0.0f, 0.99f);
            long now = SystemClock.elapsedRealtime();
            // Progress is reported at most once every 100 ms
            if (now - videoTranscoder.lastProgressTime.get() >= 100) {
                // The time is stored only when a report goes out, so samples inside the window are
                // dropped rather than delayed.
                videoTranscoder.lastProgressTime.set(now);
                TranscodeRequest transcodeRequest = videoTranscoder.listener;
                if (transcodeRequest != null) {
                    // A second scaling maps 0.495 to 0.495 * 0.99 + 0.01, about 0.500; the 0.99
                    // cap keeps track reports below 1.0.
                    float reportedProgress = RangesKt.coerceAtMost(progress * 0.99f + 0.01f, 0.99f);
                    AlbumMediaProcessor.mainHandler.post(new ProgressReporter(transcodeRequest.listener, transcodeRequest.model, reportedProgress));
                }
            }
        }
    }

    public final void onError(final String errorMessage) {
        TranscodeHandler handler = this.transcoder.transcodeHandler;
        final VideoTranscoder transcoder = this.transcoder;
        handler.postTask(() -> VideoTrackListener.handleVideoError(errorMessage, transcoder));
    }

    /**
     * Logs the message and cancels the shared remuxer; finish is not called from here.
     */
    public static final void handleVideoError(String errorMessage, VideoTranscoder videoTranscoder) {
        Log.e("ElneTia", "Video track transcoder error: " + errorMessage);
        Remuxer remuxer = videoTranscoder.remuxer;
        remuxer.cancel();
    }
}
