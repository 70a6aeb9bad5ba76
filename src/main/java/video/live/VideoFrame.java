package video.live;

/** A decoded video frame handed over for custom rendering. */
public class VideoFrame {
}
