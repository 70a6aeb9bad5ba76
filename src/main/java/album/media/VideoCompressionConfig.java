/*
 * Immutable pair of targetShortSide and videoBitrate; equals, hashCode and toString each use both
 * fields.
 */
package album.media;

public final class VideoCompressionConfig {
    public final int targetShortSide;
    public final int videoBitrate;

    public VideoCompressionConfig(int targetShortSide, int videoBitrate) {
        this.targetShortSide = targetShortSide;
        this.videoBitrate = videoBitrate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoCompressionConfig)) return false;
        VideoCompressionConfig videoCompressionConfig = (VideoCompressionConfig) other;
        // Both fields must match, so configs differing only in bitrate are unequal.
        return this.targetShortSide == videoCompressionConfig.targetShortSide && this.videoBitrate == videoCompressionConfig.videoBitrate;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so 720 and 2000000 give 720 * 31 + 2000000 =
        // 2022320.
        return (Integer.hashCode(this.targetShortSide) * 31) + Integer.hashCode(this.videoBitrate);
    }

    @Override
    public final String toString() {
        return "VideoCompressionConfig(targetShortSide=" + this.targetShortSide + ", videoBitrate=" + this.videoBitrate + ")";
    }
}
