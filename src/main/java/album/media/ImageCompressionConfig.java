/*
 * Immutable holder for one int, targetShortSide, with equals, hashCode and toString all derived
 * from it alone.
 */
package album.media;

public final class ImageCompressionConfig {
    public final int targetShortSide;

    public ImageCompressionConfig(int targetShortSide) {
        this.targetShortSide = targetShortSide;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageCompressionConfig)) return false;
        // Any ImageCompressionConfig with the same value is equal, and Integer.hashCode returns
        // the value itself, so a config of 1080 hashes to 1080.
        return this.targetShortSide == ((ImageCompressionConfig) other).targetShortSide;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.targetShortSide);
    }

    @Override
    public final String toString() {
        return "ImageCompressionConfig(targetShortSide=" + this.targetShortSide + ")";
    }
}
