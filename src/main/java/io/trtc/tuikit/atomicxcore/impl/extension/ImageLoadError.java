/*
 * Describes how an image load can fail as a closed set of exception types, since the private
 * constructor lets only the nested classes extend it. Cancelled, DecodeFailed, InvalidURL and
 * Timeout each have one shared instance with a fixed message. NetworkError is created for each
 * failure and wraps the underlying throwable as both cause and origin.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

public abstract class ImageLoadError extends Exception {

    private ImageLoadError(String message, Throwable cause) {
        super(message, cause);
    }

    public static final class Cancelled extends ImageLoadError {
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super("Task cancelled", null);
        }
    }

    public static final class DecodeFailed extends ImageLoadError {
        public static final DecodeFailed INSTANCE = new DecodeFailed();

        private DecodeFailed() {
            super("Image decode failed", null);
        }
    }

    public static final class InvalidURL extends ImageLoadError {
        public static final InvalidURL INSTANCE = new InvalidURL();

        private InvalidURL() {
            super("Invalid URL", null);
        }
    }

    public static final class NetworkError extends ImageLoadError {
        private final Throwable origin;

        public NetworkError(Throwable origin) {
            // origin must not be null because its message is read here; a null message appears in
            // the text as "null".
            super("Network error: " + origin.getMessage(), origin);
            this.origin = origin;
        }

        public final Throwable getOrigin() {
            return origin;
        }
    }

    public static final class Timeout extends ImageLoadError {
        public static final Timeout INSTANCE = new Timeout();

        private Timeout() {
            super("Request timeout", null);
        }
    }
}
