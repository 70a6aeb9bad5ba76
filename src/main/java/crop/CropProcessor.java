/*
 * Owns the committed CropState and turns it into an on-screen layout. applyCropRect measures the
 * crop region of the source bitmap in pixels and swaps its sides for 90 or 270 rotation. It fits
 * that size centered into TransformLayout's size minus bottomInset, hands the rect to
 * TransformLayout, and pushes the state to the image, brush and float-layer views. Callers assign
 * cropState before calling applyCropRect, as ConfirmAction does.
 */
package crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

import imageedit.toolbar.DrawingView;

import app.imageedit.CropImageView;
import app.imageedit.TransformLayout;

import elnetia.layer.LayerCanvasView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

// 裁切状态持有与分发：按当前 CropState 求内容区在容器内居中铺满的初始布局，
// 并把状态下发到图像 / 笔刷 / 浮层三个显示层。
public final class CropProcessor
{
    @NotNull
    public final Bitmap sourceImage;
    /**
     * Height in pixels excluded from the bottom of the fit area; 0 unless assigned.
     */
    public int bottomInset;
    /**
     * Committed crop, starting as the full image with no rotation; ConfirmAction replaces it as a
     * whole.
     */
    @NotNull
    public CropState cropState;
    @NotNull
    public final TransformLayout transformLayout;
    @NotNull
    public final CropImageView imageDisplayView;
    @NotNull
    public final DrawingView brushDrawView;
    @NotNull
    public final LayerCanvasView floatLayerContainer;

    public CropProcessor(@NotNull Bitmap sourceImage, @NotNull TransformLayout transformLayout, @NotNull CropImageView imageDisplayView, @NotNull DrawingView brushDrawView, @NotNull LayerCanvasView floatLayerContainer) {
        Intrinsics.checkNotNullParameter(sourceImage, "sourceImage");
        Intrinsics.checkNotNullParameter(transformLayout, "transformLayout");
        Intrinsics.checkNotNullParameter(imageDisplayView, "imageDisplayView");
        Intrinsics.checkNotNullParameter(brushDrawView, "brushDrawView");
        Intrinsics.checkNotNullParameter(floatLayerContainer, "floatLayerContainer");
        this.sourceImage = sourceImage;
        this.transformLayout = transformLayout;
        this.imageDisplayView = imageDisplayView;
        this.brushDrawView = brushDrawView;
        this.floatLayerContainer = floatLayerContainer;
        this.cropState = new CropState();
    }

    public final void applyCropRect() {
        int limitWidth = this.transformLayout.getWidth();
        int limitHeight = this.transformLayout.getHeight() - this.bottomInset;
        int imgW = this.sourceImage.getWidth();
        int imgH = this.sourceImage.getHeight();
        RectF crop = this.cropState.cropRect;
        // Crop size in source pixels, clamped to at least 1 so the ratio below never divides by
        // zero; e.g. a width of 0.5 on a 4000px image gives 2000.
        int cropW = RangesKt.coerceAtLeast((int)((crop.right - crop.left) * (float)imgW), 1);
        int cropH = RangesKt.coerceAtLeast((int)((crop.bottom - crop.top) * (float)imgH), 1);
        // True for a quarter turn, when the crop's width and height trade places on screen.
        boolean normalized = (this.cropState.rotation % 360 + 360) % 360 == 90 || (this.cropState.rotation % 360 + 360) % 360 == 270;
        int rotatedW = normalized ? cropH : cropW;
        int rotatedH = normalized ? cropW : cropH;
        Rect initContentRect = null;
        if (limitWidth > 0 && limitHeight > 0 && rotatedW > 0 && rotatedH > 0) {
            int contentW;
            int contentH;
            float contentRatio = (float)rotatedW / (float)rotatedH;
            float limitRatio = (float)limitWidth / (float)limitHeight;
            // Content wider than the fit area fills the width, otherwise it fills the height; e.g.
            // a 2000x1000 crop in a 1080x1800 area fills the width at 1080x540.
            if (contentRatio > limitRatio) {
                contentW = limitWidth;
                contentH = (int)((float)limitWidth / contentRatio);
            } else {
                contentW = (int)((float)limitHeight * contentRatio);
                contentH = limitHeight;
            }
            // Integer halves of the leftover space center the rect; an odd remainder leaves the
            // extra pixel on the right or bottom.
            int left = (limitWidth - contentW) / 2;
            int top = (limitHeight - contentH) / 2;
            initContentRect = new Rect(left, top, left + contentW, top + contentH);
        }
        // A zero-sized TransformLayout yields no rect, so nothing is applied and the display views
        // keep their previous state.
        if (initContentRect == null) {
            return;
        }
        this.transformLayout.applyInitContentRect(initContentRect);
        this.imageDisplayView.setCropState(this.cropState);
        this.brushDrawView.setCropState(this.cropState);
        this.floatLayerContainer.setCropState(this.cropState);
    }
}
