package album.media;

/**
 * Track of an encoded frame.
 */
public enum TrackType {
    VIDEO,
    AUDIO
}
