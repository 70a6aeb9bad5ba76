/*
 * Holds one video frame's timestamp in a single mutable public field.
 */
package video.live;

public class FrameTime {
    /// 视频帧的时间戳。
    public long timestamp;
}
