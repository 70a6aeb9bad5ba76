/*
 * Holds one static, stateless function that turns a normalized crop rect and a rotation into the
 * scale and offset that make the crop fill a container.
 */
package crop;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

/**
 * 裁切坐标系换算：在正规坐标系内给定归一化裁切矩形与旋转角，
 * 求能把该裁切区域铺满容器的显示缩放与平移。纯函数、无状态。
 */
public abstract class CropGeometry
{
    /**
     * 计算按旋转角把裁切区域铺满容器所需的显示缩放与平移。
     *
     * @param containerWidth  裁切框父容器宽（像素）
     * @param containerHeight 裁切框父容器高（像素）
     * @param cropRectInNormal 正规坐标系内的归一化裁切矩形
     * @param pendingRotation 旋转角（度，0/90/180/270）
     * @return RectF(dx, dy, dx + scaleX, dy + scaleY)：原点偏移与横纵缩放；参数非法返回 null
     */
    public static RectF fitCropRect(float containerWidth,
                                    float containerHeight,
                                    RectF cropRectInNormal,
                                    int pendingRotation) {
        Intrinsics.checkNotNullParameter(cropRectInNormal, "cropRect");
        float rw = cropRectInNormal.right - cropRectInNormal.left;
        float rh = cropRectInNormal.bottom - cropRectInNormal.top;
        // Zero or negative sizes yield null, which also avoids dividing by a zero crop width or
        // height.
        if (containerWidth <= 0 || containerHeight <= 0 || rw <= 0 || rh <= 0) {
            return null;
        }
        int pending = ((pendingRotation % 360) + 360) % 360;
        // At 90 or 270 degrees the crop is shown sideways, so it must fill the container's swapped
        // dimensions.
        boolean swapWh = pending == 90 || pending == 270;
        float targetW = swapWh ? containerHeight : containerWidth;
        float targetH = swapWh ? containerWidth : containerHeight;
        float scaleX = targetW / rw;
        float scaleY = targetH / rh;
        // Centers the target box in the container and shifts it so crop.left lands at the box
        // edge; e.g. a 1000x500 container at rotation 90 with crop width 0.5 gives targetW 500,
        // scaleX 1000 and dx = 250 - left * 1000.
        float dx = (containerWidth - targetW) / 2f - cropRectInNormal.left * scaleX;
        float dy = (containerHeight - targetH) / 2f - cropRectInNormal.top * scaleY;
        return new RectF(dx, dy, scaleX + dx, scaleY + dy);
    }
}
