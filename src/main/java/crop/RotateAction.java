/*
 * Rotates the crop by a quarter turn per tap, as a toolbar action. It rotates TransformLayout's
 * content around the crop window's center and swaps the window's width and height about that same
 * center. It then advances the control's uncommitted rotation and previews the combined rotation
 * on the three display layers. CropProcessor.cropState is left unchanged until the session is
 * confirmed.
 */
package crop;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import app.imageedit.TransformLayout;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// 工具栏旋转按钮：以裁切窗口中心为轴旋转画面 90 度，裁切窗口绕中心交换宽高；
// 累积旋转折入 CropState.rotation 并下发到各显示层。
public final class RotateAction extends Lambda implements Function0
{
    @NotNull
    public final CropControlView control;

    public RotateAction(@NotNull CropControlView cropControlView) {
        super(0);
        this.control = cropControlView;
    }

    @Override
    public final Object invoke() {
        Point centroid;
        CropControlView view = this.control;
        TransformLayout transformLayout = view.transformLayout;
        MediaFormatUtils cropView = view.cropView;
        Rect curWin = cropView.getCropRect();
        centroid = new Point(curWin.centerX(), curWin.centerY());
        transformLayout.rotateAround(centroid);
        cropView.cancelHideCallbacks();
        int centerX = cropView.cropWindow.centerX();
        int centerY = cropView.cropWindow.centerY();
        int w = cropView.cropWindow.width();
        int h = cropView.cropWindow.height();
        // Swaps the sides about the center; e.g. a 400x200 window centered at (500, 300) becomes
        // 200 wide and 400 tall, with top 100, bottom 500, left 400 and right 600.
        cropView.cropWindow.top = centerY - w / 2;
        cropView.cropWindow.bottom = cropView.cropWindow.top + w;
        cropView.cropWindow.left = centerX - h / 2;
        cropView.cropWindow.right = cropView.cropWindow.left + h;
        cropView.updateCropWindow();
        cropView.invalidate();
        // Adding 450 is +90 plus 360, so from a non-negative start the value cycles 0, 90, 180,
        // 270, 0.
        int cumulative = (view.rotation + 450) % 360;
        view.rotation = cumulative;
        // The preview keeps the committed cropRect and adds the session rotation, normalized to
        // 0..359.
        int folded = ((view.cropProcessor.cropState.rotation + cumulative) % 360 + 360) % 360;
        CropState cropState = new CropState(view.cropProcessor.cropState.cropRect, folded);
        view.cropProcessor.imageDisplayView.setCropState(cropState);
        view.cropProcessor.brushDrawView.setCropState(cropState);
        view.cropProcessor.floatLayerContainer.setCropState(cropState);
        TextView textView = view.resetButton;
        if (textView != null) {
            // Recomputed here because a tap on the button does not go through the posted touch
            // refresh.
            textView.setEnabled(view.isResetEnabled());
        }
        return Unit.INSTANCE;
    }
}
