/*
 * Turns the on-screen crop window into a new normalized CropState relative to the source image. It
 * reads the window from the control's cropView and the content rect from TransformLayout, then
 * scales the window to 0–1 content fractions. Next it undoes the combined rotation and maps the
 * result into the previous cropRect. The result is stored in CropProcessor, applied with
 * applyCropRect, and reported as a CropChange, or null when nothing differs.
 */
package crop;

import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// 工具栏确认按钮：未改动 => 以 null 结束会话；有改动 => 把裁切窗口换算回原图归一化坐标，
// 固化 cropRect/rotation 并上报变更（状态未变化时上报 null）。
public final class ConfirmAction extends Lambda implements Function0
{
    @NotNull
    public final CropControlView control;

    public ConfirmAction(@NotNull CropControlView cropControlView) {
        super(0);
        this.control = cropControlView;
    }

    @Override
    public final Object invoke() {
        CropChange cropChange = null;
        CropControlView view = this.control;
        // With no pending rotation and a window matching the content within tolerance, nothing
        // changed, so the session ends with null and no state is touched.
        if (!view.isResetEnabled()) {
            view.cropListener.onCropSessionFinished(null);
            return Unit.INSTANCE;
        }
        Rect contentRect = view.transformLayout.getContentRect();
        // Without a content rect the window can't be normalized; returning here reports nothing
        // and leaves the session open.
        if (contentRect == null) {
            return Unit.INSTANCE;
        }
        // 裁切窗口换算到内容区坐标系
        Rect cropWindow = view.cropView.cropWindow;
        Rect cropWinLayout = new Rect(cropWindow.left - contentRect.left, cropWindow.top - contentRect.top,
                cropWindow.right - contentRect.left, cropWindow.bottom - contentRect.top);
        float contentWidth = contentRect.width();
        float contentHeight = contentRect.height();
        // Divides by the content size to get fractions; e.g. a window spanning 100..300 over 400px
        // of content gives left 0.25 and right 0.75.
        RectF visibleRect = new RectF(cropWinLayout.left / contentWidth, cropWinLayout.top / contentHeight, cropWinLayout.right / contentWidth, cropWinLayout.bottom / contentHeight);
        CropProcessor processor = view.cropProcessor;
        int sessionRotation = view.rotation;
        CropState before = processor.cropState;
        // The double modulo keeps the sum in 0..359 even for negative input; e.g. 270 + 180 = 450
        // becomes 90.
        int rotation = ((before.rotation + sessionRotation) % 360 + 360) % 360;
        // 可见坐标系下的裁切框逆旋转回正规坐标系
        int inverse = ((360 - rotation) % 360 + 360) % 360;
        RectF normalRect;
        // Each branch undoes the visible rotation; with rotation 90, inverse is 270 and the
        // visible rect (0.1, 0.2, 0.5, 0.6) becomes (0.2, 0.5, 0.6, 0.9).
        if (inverse == 90) {
            normalRect = new RectF(1.0F - visibleRect.bottom, visibleRect.left, 1.0F - visibleRect.top, visibleRect.right);
        } else if (inverse == 180) {
            normalRect = new RectF(1.0F - visibleRect.right, 1.0F - visibleRect.bottom, 1.0F - visibleRect.left, 1.0F - visibleRect.top);
        } else if (inverse == 270) {
            normalRect = new RectF(visibleRect.top, 1.0F - visibleRect.right, visibleRect.bottom, 1.0F - visibleRect.left);
        } else {
            normalRect = new RectF(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
        }
        // 映射进上一次的裁切区域，得到相对原图的归一化裁切框
        RectF previous = before.cropRect;
        float previousWidth = previous.right - previous.left;
        float previousHeight = previous.bottom - previous.top;
        // Nests the new rect inside the previous crop so that successive crops compose; e.g. a
        // previous rect (0.5, 0, 1, 1) with a new left of 0.2 gives 0.5 + 0.2 * 0.5 = 0.6.
        CropState after = new CropState(new RectF(normalRect.left * previousWidth + previous.left,
                normalRect.top * previousHeight + previous.top,
                normalRect.right * previousWidth + previous.left,
                normalRect.bottom * previousHeight + previous.top), rotation);
        // An equal state still reapplies the committed layout, but the listener gets null instead
        // of a CropChange.
        if (Intrinsics.areEqual(after, before)) {
            processor.applyCropRect();
        } else {
            processor.cropState = after;
            processor.applyCropRect();
            cropChange = new CropChange(before, after);
        }
        view.cropListener.onCropSessionFinished(cropChange);
        return Unit.INSTANCE;
    }
}
