/*
 * Feeds encoded frames into one MediaMuxer: prepare creates it, addTrack registers formats and
 * starts it, queueSample writes or queues frames, and end-of-stream frames stop it and call
 * onComplete. A failure in addTrack or a write, or cancel, ends the remux with one onError call;
 * after either outcome further tracks and frames are ignored. release closes the muxer whatever
 * the state.
 */
package app.video;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import album.media.EncodedFrame;
import album.media.RemuxCallback;
import album.media.TrackType;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the encoded video (and audio) frames into an MP4 file with MediaMuxer. The muxer starts
 * once every expected track has its format; frames that come earlier wait in a queue. The remux
 * ends when each track has sent its end-of-stream frame. All calls come from one thread.
 */
public final class Remuxer {
    private final String outputPath;
    private final ArrayList<EncodedFrame> pending = new ArrayList<>();
    private MediaMuxer muxer;
    private RemuxCallback callback;
    private boolean hasAudio;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private boolean videoEnded;
    private boolean audioEnded;
    private boolean finished;

    public Remuxer(String outputPath) {
        this.outputPath = outputPath;
    }

    public final void prepare(RemuxCallback callback, boolean hasAudio) throws IOException {
        this.callback = callback;
        this.hasAudio = hasAudio;
        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public final void addTrack(MediaFormat format, TrackType type) {
        // MediaMuxer takes no tracks after start, so a late format is ignored.
        if (finished || started) {
            return;
        }
        try {
            int index = muxer.addTrack(format);
            if (type == TrackType.VIDEO) {
                videoTrack = index;
            } else {
                audioTrack = index;
            }
            // Without audio the video format alone starts the muxer; with audio, whichever of the
            // two formats arrives second does.
            if (videoTrack >= 0 && (!hasAudio || audioTrack >= 0)) {
                muxer.start();
                started = true;
                // Queued frames go out in arrival order; an end-of-stream frame among them can
                // complete the remux during this flush.
                for (EncodedFrame frame : pending) {
                    write(frame);
                }
                pending.clear();
            }
        } catch (Throwable t) {
            fail("addTrack failed: " + t.getMessage());
        }
    }

    public final void queueSample(EncodedFrame frame) {
        if (finished) {
            return;
        }
        if (!started) {
            pending.add(frame);
            return;
        }
        try {
            write(frame);
        } catch (Throwable t) {
            fail("writeSampleData failed: " + t.getMessage());
        }
    }

    private void write(EncodedFrame frame) {
        if (finished) {
            return;
        }
        if (frame.isEndOfStream) {
            if (frame.trackType == TrackType.VIDEO) {
                videoEnded = true;
            } else {
                audioEnded = true;
            }
            // The muxer stops only when every expected track has ended; started is cleared so
            // release does not stop it a second time.
            if (videoEnded && (!hasAudio || audioEnded)) {
                muxer.stop();
                finished = true;
                started = false;
                Log.i("ElneTia", "Remux completed: " + outputPath);
                callback.onComplete();
            }
            return;
        }
        // Any frame not marked video goes to the audio track.
        int track = frame.trackType == TrackType.VIDEO ? videoTrack : audioTrack;
        muxer.writeSampleData(track, frame.data, frame.bufferInfo);
    }

    private void fail(String message) {
        // Guards against a second onError, and makes cancel a no-op once the remux has completed.
        if (finished) {
            return;
        }
        finished = true;
        Log.e("ElneTia", "Remux failed: " + message);
        callback.onError(message);
    }

    public final void cancel() {
        fail("remux cancelled");
    }

    public final void release() {
        pending.clear();
        // Nothing beyond clearing the queue happens if prepare never ran.
        if (muxer == null) {
            return;
        }
        // Stop and release failures are swallowed so that muxer is always cleared.
        try {
            if (started) {
                muxer.stop();
            }
        } catch (Throwable ignored) {
        }
        try {
            muxer.release();
        } catch (Throwable ignored) {
        }
        muxer = null;
        started = false;
    }
}
