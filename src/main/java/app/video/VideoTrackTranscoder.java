/*
 * Transcodes the first video track on a worker thread. prepare sizes the output and starts both
 * codecs and must run before start; each loop pass feeds at most one sample to the decoder, moves
 * at most one decoded frame through the scaler into the encoder, and passes at most one encoded
 * frame to the listener. The loop ends at the encoder's end of stream, reported as
 * END_OF_STREAM_VIDEO, on an error sent to onError, or when release sets stopped from another
 * thread.
 */
package app.video;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import album.media.EncodedFrame;
import album.media.TrackType;
import album.media.VideoCompressionConfig;
import album.media.VideoTrackListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Video half of the album transcoder: MediaExtractor → decoder (YUV images) → scaled so the short
 * side is at most targetShortSide → AVC encoder at the configured bitrate. Runs on its own thread
 * and hands each encoded frame to the listener; the decoded video time goes to the buffer pool's
 * sourceClock, which the audio transcoder paces itself against.
 */
public final class VideoTrackTranscoder {
    /**
     * Waits of 10 ms for codec buffers; drainEncoder polls without waiting.
     */
    private static final long TIMEOUT_US = 10_000L;

    private final MediaExtractor extractor;
    private final VideoCompressionConfig config;
    private final BufferPool bufferPool;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private Thread worker;
    /**
     * Volatile because release writes it on another thread while the worker loop reads it.
     */
    private volatile boolean stopped;
    private int outWidth;
    private int outHeight;
    private VideoTrackListener listener;
    /**
     * Reused by every drainEncoder call, which only runs on the worker thread; each emitted frame
     * gets a fresh BufferInfo instead, since the listener keeps it.
     */
    private final MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();

    public VideoTrackTranscoder(MediaExtractor extractor, VideoCompressionConfig config, BufferPool bufferPool) {
        this.extractor = extractor;
        this.config = config;
        this.bufferPool = bufferPool;
    }

    public final void prepare() throws IOException {
        int track = TrackUtils.findTrackIndex(extractor, "video/");
        if (track < 0) {
            throw new IllegalStateException("No video track found in extractor");
        }
        // Selecting the track makes readSampleData return only this track's samples.
        extractor.selectTrack(track);
        MediaFormat format = extractor.getTrackFormat(track);
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // The short side is brought down to the target; a smaller source keeps its size. Encoders
        // want even dimensions.
        float scale = Math.min(1f, config.targetShortSide / (float) Math.min(width, height));
        // For 1920x1080 with targetShortSide 720, scale is 720/1080, giving 1280x720; for 854x480
        // with target 360, 854*0.75 rounds to 641 and clearing the low bit gives 640. A 640x360
        // source with target 720 keeps scale 1.
        outWidth = Math.max(2, Math.round(width * scale) & ~1);
        outHeight = Math.max(2, Math.round(height * scale) & ~1);

        // Flexible YUV lets getOutputImage and getInputImage hand out Image planes for scale to
        // read and write.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        decoder.configure(format, null, null, 0);
        decoder.start();

        MediaFormat out = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        out.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        out.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);
        // The source frame rate is reused, or 30 when the format has none.
        out.setInteger(MediaFormat.KEY_FRAME_RATE, TrackUtils.getIntOrDefault(format, MediaFormat.KEY_FRAME_RATE, 30));
        out.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(out, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        Log.i("ElneTia", "Initialized video transcoder: " + width + "x" + height + " -> " + outWidth + "x" + outHeight);
    }

    public final void start(VideoTrackListener listener) {
        // Kept in the field as well because drainEncoder, also called from dequeueEncoderInput,
        // reads the field.
        this.listener = listener;
        worker = new Thread(() -> run(listener), "VideoTrackTranscoder");
        worker.start();
    }

    private void run(VideoTrackListener listener) {
        try {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            while (!stopped) {
                if (!inputDone) {
                    inputDone = feedDecoder();
                }
                if (!decoderDone) {
                    decoderDone = drainDecoder(info);
                }
                // The encoder is drained on every pass, so its output keeps flowing after the
                // decoder has finished.
                if (drainEncoder()) {
                    listener.onOutputSample(EncodedFrame.END_OF_STREAM_VIDEO);
                    return;
                }
            }
        } catch (Throwable t) {
            // Failures after release set stopped are not reported, so stopping the codecs under
            // the running loop raises no onError.
            if (!stopped) {
                listener.onError(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        }
    }

    /** Returns true once the end of the source has been queued. */
    private boolean feedDecoder() {
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        // No free input within the timeout; the next pass tries again.
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = decoder.getInputBuffer(index);
        int size = extractor.readSampleData(buffer, 0);
        // A negative size means the track is exhausted, so an empty end-of-stream buffer is
        // queued.
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
        extractor.advance();
        return false;
    }

    /** Moves one decoded frame, scaled, into the encoder. Returns true after end of stream. */
    private boolean drainDecoder(MediaCodec.BufferInfo info) {
        int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        long pts = info.presentationTimeUs;
        // Empty buffers, such as the end-of-stream one, carry no image and skip the encoder, but
        // are still released.
        if (info.size > 0) {
            Image source = decoder.getOutputImage(index);
            if (source == null) {
                throw new IllegalStateException("decoder gives no YUV image");
            }
            // May loop, draining the encoder, until it frees an input buffer.
            int input = dequeueEncoderInput();
            scale(source, encoder.getInputImage(input));
            // A YUV 4:2:0 frame takes width*height*3/2 bytes; for 1280x720 that is 1,382,400.
            encoder.queueInputBuffer(input, 0, outWidth * outHeight * 3 / 2, pts, 0);
            // Microseconds to milliseconds: pts 2,500,000 becomes 2500 on the clock the audio
            // transcoder paces against.
            bufferPool.sourceClock.set(pts / 1000);
        }
        decoder.releaseOutputBuffer(index, false);
        if (eos) {
            // The end of stream reaches the encoder after the last frame, with that frame's
            // timestamp.
            encoder.queueInputBuffer(dequeueEncoderInput(), 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        return eos;
    }

    private int dequeueEncoderInput() {
        int index;
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            if (stopped) {
                // Ends the wait once release has set stopped; run then catches this exception
                // without reporting it.
                throw new IllegalStateException("video transcoder stopped");
            }
            // A full encoder frees its input only once its output is taken.
            drainEncoder();
        }
        return index;
    }

    /** Hands encoded output on. Returns true once the encoder reports end of stream. */
    private boolean drainEncoder() {
        MediaCodec.BufferInfo info = encoderInfo;
        int index = encoder.dequeueOutputBuffer(info, 0);
        // The encoder's new format is passed on when it reports one; false lets the caller poll
        // again.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            listener.onOutputFormatChanged(encoder.getOutputFormat());
            return false;
        }
        if (index < 0) {
            return false;
        }
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // Codec-config buffers are not sent as frames; the encoder's output format carries that
        // data.
        if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            ByteBuffer encoded = encoder.getOutputBuffer(index);
            encoded.position(info.offset).limit(info.offset + info.size);
            // The frame is handed to another thread, so it gets its own copy of the bytes.
            ByteBuffer copy = ByteBuffer.allocateDirect(info.size);
            copy.put(encoded).flip();
            MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
            // The copy starts at offset 0; the end-of-stream flag is cleared because the end is
            // signalled by END_OF_STREAM_VIDEO instead.
            frameInfo.set(0, info.size, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            listener.onOutputSample(new EncodedFrame(copy, frameInfo, false, TrackType.VIDEO, info.presentationTimeUs / 1000));
        }
        encoder.releaseOutputBuffer(index, false);
        return eos;
    }

    /** Nearest-neighbour scale of each YUV 4:2:0 plane. */
    private static void scale(Image source, Image target) {
        // Only the visible crop area of the decoded frame is sampled.
        Rect crop = source.getCropRect();
        Image.Plane[] from = source.getPlanes();
        Image.Plane[] to = target.getPlanes();
        for (int p = 0; p < 3; p++) {
            // Planes 1 and 2 are chroma at half width and height, hence the shift.
            int shift = p == 0 ? 0 : 1;
            int sw = crop.width() >> shift;
            int sh = crop.height() >> shift;
            int sx0 = crop.left >> shift;
            int sy0 = crop.top >> shift;
            int dw = target.getWidth() >> shift;
            int dh = target.getHeight() >> shift;
            ByteBuffer src = from[p].getBuffer();
            ByteBuffer dst = to[p].getBuffer();
            int srcRow = from[p].getRowStride();
            int srcPixel = from[p].getPixelStride();
            int dstRow = to[p].getRowStride();
            int dstPixel = to[p].getPixelStride();
            for (int y = 0; y < dh; y++) {
                // Source row by integer division: from 1080 rows to 720, y 1 reads row 1 and y 2
                // reads row 3.
                int sy = sy0 + y * sh / dh;
                for (int x = 0; x < dw; x++) {
                    int sx = sx0 + x * sw / dw;
                    dst.put(y * dstRow + x * dstPixel, src.get(sy * srcRow + sx * srcPixel));
                }
            }
        }
    }

    public final void release() {
        stopped = true;
        Thread thread = worker;
        // A call from the worker itself, such as from a listener callback, skips the join, which
        // would only wait out its own timeout.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Waits at most one second; after that the codecs are stopped regardless.
                thread.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        // Separate try blocks let the encoder and extractor still be released when the decoder
        // fails to stop.
        try {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
        } catch (Throwable ignored) {
        }
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        } catch (Throwable ignored) {
        }
        decoder = null;
        encoder = null;
        try {
            extractor.release();
        } catch (Throwable ignored) {
        }
    }
}
