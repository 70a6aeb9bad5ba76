package video.live;

/** Geographic information that a stream carries. */
public class GeoInfo {
}
