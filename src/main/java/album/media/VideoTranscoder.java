/*
 * Drives one video transcode from an input Uri to an output File on its own HandlerThread, and
 * reports the outcome by resuming the request's continuation with a CompressResult. transcode may
 * run only once per instance; it starts the thread and posts runTranscode, which prepares the
 * video track, an optional audio track and a Remuxer, then starts the track transcoders with
 * callbacks such as VideoTrackListener that post back onto the same handler. finish ends a started
 * transcode: it releases the audio, video and remuxer resources, resumes the continuation and
 * shuts the handler down, and its finished flag makes later calls return at once.
 */
package album.media;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.HandlerThread;
import android.util.Log;

import app.video.AudioTranscoder;
import app.video.BufferPool;
import app.video.Remuxer;
import app.video.TrackUtils;
import app.video.TranscodeHandler;
import app.video.VideoTrackTranscoder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;

public final class VideoTranscoder {
    /**
     * Elapsed-realtime milliseconds of the last progress report, read and updated by
     * VideoTrackListener to space reports at least 100 ms apart.
     */
    public final AtomicLong lastProgressTime;
    public final BufferPool bufferPool;
    public final Context context;
    /**
     * Set by the first finish call; every later call returns before releasing or resuming
     * anything.
     */
    public boolean finished;
    public TranscodeRequest listener;
    public File outputFile;
    public Remuxer remuxer;
    public TranscodeHandler transcodeHandler;
    /**
     * Flipped from false to true by the first transcode call; compareAndSet sends any second call,
     * even a concurrent one, down the rejection path.
     */
    public final AtomicBoolean started;
    public Uri inputUri;
    /**
     * Holds the duration in milliseconds: setupVideoTrack divides the track's durationUs by 1000,
     * so 12500000 becomes 12500.
     */
    public long durationUs;
    public VideoTrackTranscoder videoTrackTranscoder;
    public AudioTranscoder audioTrackTranscoder;

    public VideoTranscoder(Context context) {
        this.context = context;
        this.bufferPool = new BufferPool();
        this.lastProgressTime = new AtomicLong(0L);
        this.started = new AtomicBoolean(false);
    }

    public final void transcode(Uri inputUri, File outputFile, final VideoCompressionConfig config, TranscodeRequest listener) {
        // A duplicate call resumes the new request's continuation with a failed CompressResult
        // right away and leaves the running transcode and its fields untouched.
        if (!this.started.compareAndSet(false, true)) {
            Log.e("ElneTia", "transcode already started, ignore duplicate call");
            CompressResult compressResult = new CompressResult(outputFile, false, "transcode already started");
            Continuation continuation = listener.continuation;
            continuation.resumeWith(compressResult);
            return;
        }
        this.inputUri = inputUri;
        this.outputFile = outputFile;
        this.listener = listener;
        // Each transcode gets its own HandlerThread; finish calls shutdown on the handler built
        // from its looper.
        HandlerThread handlerThread = new HandlerThread("VideoTranscoderThread");
        handlerThread.start();
        this.transcodeHandler = new TranscodeHandler(handlerThread.getLooper());
        Log.i("ElneTia", "Transcode started: inputUri=" + inputUri + ", outputFile=" + outputFile.getAbsolutePath());
        TranscodeHandler handler = this.transcodeHandler;
        // Setup runs on the new thread, so transcode returns before any file is opened and results
        // arrive only through the continuation.
        handler.postTask(() -> VideoTranscoder.runTranscode(this, config));
    }

    public static final void runTranscode(VideoTranscoder videoTranscoder, VideoCompressionConfig videoCompressionConfig) {
        try {
            // Order matters: setupVideoTrack sets durationUs and videoTrackTranscoder, and
            // setupAudioTrack's result is passed to remuxer.prepare, so the Remuxer is prepared
            // before either track transcoder is started.
            videoTranscoder.setupVideoTrack(videoCompressionConfig);
            boolean hasAudio = videoTranscoder.setupAudioTrack();
            File file = videoTranscoder.outputFile;
            String absolutePath = file.getAbsolutePath();
            videoTranscoder.remuxer = new Remuxer(absolutePath);
            Remuxer remuxer = videoTranscoder.remuxer;
            remuxer.prepare(new RemuxCallback(videoTranscoder), hasAudio);
            VideoTrackTranscoder videoTrackTranscoder = videoTranscoder.videoTrackTranscoder;
            videoTrackTranscoder.start(new VideoTrackListener(videoTranscoder));
            AudioTranscoder audioTranscoder = videoTranscoder.audioTrackTranscoder;
            if (audioTranscoder != null) {
                audioTranscoder.startTranscoding(new AudioTranscoderCallback(videoTranscoder));
            }
        } catch (Throwable error) {
            Log.e("ElneTia", "Transcode setup failed: " + error.getMessage(), error);
            videoTranscoder.finish(false, error.getMessage());
        }
    }

    /**
     * Opens the input with a MediaExtractor, takes the first video track's duration in ms and
     * hands the extractor to a new VideoTrackTranscoder; on success the extractor is not released
     * here.
     */
    public final void setupVideoTrack(VideoCompressionConfig videoCompressionConfig) throws IOException {
        long duration;
        MediaExtractor mediaExtractor = new MediaExtractor();
        Context context = this.context;
        Uri uri = this.inputUri;
        try {
            mediaExtractor.setDataSource(context, uri, null);
        } catch (Throwable e) {
            mediaExtractor.release();
            throw e;
        }
        int trackIndex = TrackUtils.findTrackIndex(mediaExtractor, "video/");
        if (trackIndex < 0) {
            // No video track gives duration 0, which the check below turns into an exception.
            duration = 0;
        } else {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(trackIndex);
            // A format without a durationUs key also yields 0, and a value under 1000 microseconds
            // rounds down to 0 ms and is rejected too.
            duration = (trackFormat.containsKey("durationUs") ? trackFormat.getLong("durationUs") : 0L) / 1000;
            Log.i("ElneTia", "Source duration: " + duration + "ms");
        }
        if (duration <= 0) {
            mediaExtractor.release();
            throw new IllegalStateException("transcode: no video track found or duration is 0");
        }
        this.durationUs = duration;
        this.videoTrackTranscoder = new VideoTrackTranscoder(mediaExtractor, videoCompressionConfig, this.bufferPool);
        VideoTrackTranscoder videoTrackTranscoder = this.videoTrackTranscoder;
        videoTrackTranscoder.prepare();
    }

    /**
     * Returns true only when the input has an audio track, after creating an AudioTranscoder on a
     * second extractor and starting its worker; without audio the extractor is released and
     * audioTrackTranscoder stays null, which runTranscode checks before starting audio.
     */
    public final boolean setupAudioTrack() throws IOException {
        MediaExtractor mediaExtractor = new MediaExtractor();
        Context context = this.context;
        Uri uri = this.inputUri;
        mediaExtractor.setDataSource(context, uri, null);
        if (TrackUtils.findTrackIndex(mediaExtractor, "audio/") < 0) {
            Log.i("ElneTia", "No audio track found, skip audio transcoding");
            mediaExtractor.release();
            return false;
        }
        this.audioTrackTranscoder = new AudioTranscoder(mediaExtractor, this.bufferPool);
        AudioTranscoder audioTranscoder = this.audioTrackTranscoder;
        audioTranscoder.startWorker();
        Log.i("ElneTia", "Initialized audio transcoder");
        return true;
    }

    public final void finish(boolean success, String errorMessage) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // On success one last progress report is posted before the continuation resumes;
        // coerceAtMost(1.0, 0.99) sends 0.99, the same cap the track reports use.
        if (success) {
            TranscodeRequest transcodeRequest = this.listener;
            if (transcodeRequest != null) {
                float progress = RangesKt.coerceAtMost(1.0f, 0.99f);
                AlbumMediaProcessor.mainHandler.post(new ProgressReporter(transcodeRequest.listener, transcodeRequest.model, progress));
            }
        }
        Log.i("ElneTia", "Releasing all transcoder resources");
        // Each release is wrapped so a failure in one does not stop the others or the resume
        // below.
        try {
            AudioTranscoder audioTranscoder = this.audioTrackTranscoder;
            if (audioTranscoder != null) {
                audioTranscoder.release();
            }
        } catch (Throwable ignored) {
        }
        this.audioTrackTranscoder = null;
        VideoTrackTranscoder videoTrackTranscoder = this.videoTrackTranscoder;
        if (videoTrackTranscoder != null) {
            try {
                videoTrackTranscoder.release();
            } catch (Throwable ignored) {
            }
        }
        Remuxer remuxer = this.remuxer;
        if (remuxer != null) {
            try {
                remuxer.release();
            } catch (Throwable ignored) {
            }
        }
        // The continuation is resumed with the output file, the success flag and the message,
        // after every resource has been released.
        TranscodeRequest transcodeRequest2 = this.listener;
        if (transcodeRequest2 != null) {
            File file = this.outputFile;
            CompressResult compressResult = new CompressResult(file, success, errorMessage);
            Continuation continuation = transcodeRequest2.continuation;
            continuation.resumeWith(compressResult);
        }
        // The handler is shut down last, after the continuation has been resumed.
        TranscodeHandler transcodeHandler = this.transcodeHandler;
        transcodeHandler.shutdown();
    }
}
