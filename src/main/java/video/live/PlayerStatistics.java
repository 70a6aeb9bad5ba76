package video.live;

/** What the player reports periodically about the stream it plays. */
public class PlayerStatistics {
    public String url;
    public boolean isHardWareDecode;
    public String videoCodec;
    public long stallTimeMs;
    public long delayMs;
    public int width;
    public int height;
    public float fps;
    public long bitrate;
    public long videoBufferMs;
    public String format;
    public String protocol;
}
