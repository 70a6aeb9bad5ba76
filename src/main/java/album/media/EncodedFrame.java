/*
 * Pairs an encoded buffer with its MediaCodec.BufferInfo, track type, end-of-stream flag and
 * timestamp, all in final fields. There are two shared empty end-of-stream frames, one per track.
 * equals and hashCode both cover all five fields.
 */
package album.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single encoded frame streaming from encoder to {@link app.video.Remuxer}.
 */
public final class EncodedFrame {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo bufferInfo;
    public final boolean isEndOfStream;
    public final TrackType trackType;
    public final long timestampMs;

    public EncodedFrame(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, boolean isEndOfStream, TrackType trackType, long timestampMs) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(bufferInfo, "bufferInfo");
        Intrinsics.checkNotNullParameter(trackType, "trackType");
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.isEndOfStream = isEndOfStream;
        this.trackType = trackType;
        this.timestampMs = timestampMs;
    }

    /**
     * A zero-length buffer, a default BufferInfo and a Long.MAX_VALUE timestamp, which no real
     * frame's timestamp can exceed.
     */
    public static final EncodedFrame END_OF_STREAM_VIDEO = new EncodedFrame(ByteBuffer.allocate(0), new MediaCodec.BufferInfo(), true, TrackType.VIDEO, Long.MAX_VALUE);
    public static final EncodedFrame END_OF_STREAM_AUDIO = new EncodedFrame(ByteBuffer.allocate(0), new MediaCodec.BufferInfo(), true, TrackType.AUDIO, Long.MAX_VALUE);

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the five fields in declaration order with multiplier 31. For example, parts d, b,
        // 1, t and ts give (((d*31+b)*31+1)*31+t)*31+ts. ByteBuffer's hash covers only its
        // remaining bytes, so moving the buffer's position changes the result.
        return ((((((((this.data.hashCode() * 31) + this.bufferInfo.hashCode()) * 31) + (this.isEndOfStream ? 1 : 0)) * 31) + this.trackType.hashCode()) * 31) + Long.hashCode(this.timestampMs));
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodedFrame)) {
            return false;
        }
        EncodedFrame other = (EncodedFrame) obj;
        // ByteBuffer equality compares remaining content rather than identity, so separate buffers
        // holding the same bytes match here.
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bufferInfo, other.bufferInfo)) {
            return false;
        }
        if (this.isEndOfStream != other.isEndOfStream) {
            return false;
        }
        if (this.trackType != other.trackType) {
            return false;
        }
        return this.timestampMs == other.timestampMs;
    }

    @Override // java.lang.Object
    public String toString() {
        return "EncodedFrame(data=" + this.data + ", bufferInfo=" + this.bufferInfo + ", isEndOfStream=" + this.isEndOfStream + ", trackType=" + this.trackType + ", timestampMs=" + this.timestampMs + ')';
    }
}
