/*
 * Static helpers over MediaExtractor tracks and MediaFormat keys; the video transcoder uses them
 * to pick its track and read an optional frame rate.
 */
package app.video;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * MediaExtractor / MediaFormat helpers.
 */
public final class TrackUtils {
    private TrackUtils() {
    }

    /** Index of the first track whose mime starts with prefix, or -1. */
    public static int findTrackIndex(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // Tracks without a mime are skipped; a prefix such as "video/" matches any video
            // codec.
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    public static int findTrack(MediaExtractor extractor, String prefix) {
        return findTrackIndex(extractor, prefix);
    }

    public static int getIntOrDefault(MediaFormat format, String key, int defaultValue) {
        // A missing key gives the default instead of failing in getInteger.
        return format.containsKey(key) ? format.getInteger(key) : defaultValue;
    }
}
