package video.live;

/**
 * Fields start at Java defaults: disabled, with scale 0 until assigned.
 */
public class ZoomParams {
    /// 是否启用缩放功能。
    public boolean enabled;

    /// 放大倍数。
    public float scale;

    /// 放大中心点的X坐标。
    public float x;

    /// 放大中心点的Y坐标。
    public float y;
}
