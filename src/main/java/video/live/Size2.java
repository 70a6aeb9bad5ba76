package video.live;

/**
 * Mutable size pair; both dimensions read 0 until assigned.
 */
public class Size2 {
    /// 宽。
    public int width;
    /// 高。
    public int height;
}
