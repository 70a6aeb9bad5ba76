/*
 * Crop-mode overlay that stacks a full-size crop window view (MediaFormatUtils) over the shared
 * TransformLayout and adds a bottom toolbar with close, rotate, reset and confirm controls.
 * Children get touches first, and any touch they leave unconsumed goes to TransformLayout, so
 * gestures pan and zoom the content under the window. After a gesture the crop view's viewRect is
 * resynced and the reset button's enabled state is recomputed from isResetEnabled. The rotation
 * field holds rotation not yet committed: RotateAction advances it, reset clears it, and
 * ConfirmAction folds it into CropProcessor's CropState.
 */
package crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.imageedit.FloatPropertySetter;
import app.imageedit.TransformLayout;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

// 裁切控制：在 TransformLayout 之上叠加裁切窗口（MediaFormatUtils）+ 底部工具栏（关闭 / 旋转 / 重置 / 确认）。
@SuppressLint({"ViewConstructor"})
public final class CropControlView extends FrameLayout
{
    // Crop window overlay; ConfirmAction reads its cropWindow rect and RotateAction reshapes it.
    @NotNull
    public final MediaFormatUtils cropView;
    // Uncommitted rotation in degrees for this session; RotateAction steps it by 90 within 0..359,
    // and any non-zero value enables reset and confirm.
    public int rotation;
    @NotNull
    public final TransformLayout transformLayout;
    @NotNull
    public final CropProcessor cropProcessor;
    @NotNull
    public final CropSessionListener cropListener;
    // Assigned by createToolbar during construction; the refresh helpers skip their work while it
    // is null.
    @Nullable
    public TextView resetButton;

    public CropControlView(@NotNull Context context, @NotNull TransformLayout transformLayout, @NotNull CropProcessor cropProcessor, @NotNull CropSessionListener cropControlListener) {
        super(context);
        this.transformLayout = transformLayout;
        this.cropProcessor = cropProcessor;
        this.cropListener = cropControlListener;
        this.cropView = new MediaFormatUtils(context, this);
        // Seeds the crop window from the initial content layout when one exists; a null layout
        // leaves the origin preview rect unset.
        Rect rect = this.transformLayout.getInitContentLayout();
        if (rect != null) {
            this.cropView.setOriginPreviewRect(rect);
        }
        // Added before the toolbar, so the toolbar draws above it and gets touches before it does.
        this.addView(this.cropView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout toolbar = this.createToolbar();
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int toolbarHeight = (int)DimensionUtils.toPixels(context2, "context", 1, 100);
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(-1, toolbarHeight);
        // 80 is Gravity.BOTTOM, which pins the toolbar to the bottom edge at the computed height.
        toolbarParams.gravity = 80;
        this.addView(toolbar, toolbarParams);
    }

    // animate 为 true 时以动画过渡到目标矩形与缩放，否则直接应用缩放再平移
    public final void zoomAt(float pivotX, float pivotY, float scaleFactor, int initContentLeft, int initContentTop, boolean animate) {
        // The current crop window is handed to TransformLayout as its limit rect before either
        // transform is computed.
        Rect cropWinLayout = this.cropView.getCropRect();
        this.transformLayout.setLimitRect(cropWinLayout);
        PointF center = new PointF(pivotX, pivotY);
        if (animate) {
            TransformLayout layout = this.transformLayout;
            float dx = initContentLeft;
            float dy = initContentTop;
            if (layout.content != null) {
                RectF from = new RectF(layout.displayRect);
                float x = center.x;
                float scaledX = x * scaleFactor;
                float y = center.y;
                float scaledY = y * scaleFactor;
                // Each edge e maps to e*s + p - p*s - d, which scales about the pivot and then
                // shifts by the initial content offset; e.g. left 100, pivot 200, s 2 and d 50
                // give 200 + 200 - 400 - 50 = -50.
                RectF to = new RectF(from.left * scaleFactor + x - scaledX - dx,
                        from.top * scaleFactor + y - scaledY - dy,
                        from.right * scaleFactor + x - scaledX - dx,
                        from.bottom * scaleFactor + y - scaledY - dy);
                float fromScale = layout.scale;
                float toScale = fromScale * scaleFactor;
                // A target rect equal to the current one with a scale change under 0.0001 starts
                // no animation.
                if (!TransformLayout.isSameRect(from, to) || !(Math.abs(fromScale - toScale) < 0.0001F)) {
                    layout.animateTransform(from, to, fromScale, toScale, new FloatPropertySetter(layout, toScale));
                }
            }
        } else {
            // The non-animated path scales displayRect in place about the pivot, then applies the
            // offset as a separate step; each step calls applyTransform, and both are skipped when
            // there is no content.
            TransformLayout layout = this.transformLayout;
            if (layout.content != null) {
                float x = center.x;
                float y = center.y;
                RectF displayRect = layout.displayRect;
                float left = displayRect.left * scaleFactor + x;
                float scaledX = x * scaleFactor;
                float top = displayRect.top * scaleFactor + y;
                float scaledY = y * scaleFactor;
                displayRect.set(left - scaledX, top - scaledY, displayRect.right * scaleFactor + x - scaledX, displayRect.bottom * scaleFactor + y - scaledY);
                layout.scale *= scaleFactor;
                layout.applyTransform();
            }
            float dx = initContentLeft;
            float dy = initContentTop;
            if (layout.content != null) {
                layout.displayRect.offset(-dx, -dy);
                layout.applyTransform();
            }
        }
        // After either path, the transformed content rect is copied into the crop view's viewRect.
        this.cropView.viewRect = this.transformLayout.getContentRect();
    }

    @Override
    public final boolean dispatchTouchEvent(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Children handle the event first; the result is returned unchanged after the side effects
        // below.
        boolean handled = super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case 1: 
            case 2: {
                // For up or move (MotionEvent actions 1 and 2), the refresh is posted so that
                // isResetEnabled reads the content rect after this event has been applied.
                this.post(() -> refreshResetAfterTouch(this));
                break;
            }
        }
        switch (event.getAction()) {
            case 3: 
            case 1: {
                // For up or cancel, the crop view's two runnables are scheduled at 1 s and 4 s,
                // and viewRect is resynced to the final content rect.
                this.cropView.hideHandler.postDelayed(this.cropView.shortDelayRunnable, 1000L);
                this.cropView.hideHandler.postDelayed(this.cropView.longDelayRunnable, 4000L);
                this.cropView.viewRect = this.transformLayout.getContentRect();
                break;
            }
        }
        return handled;
    }

    @Override
    public final boolean onTouchEvent(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only reached when no child consumed the event; forwarding it lets TransformLayout pan
        // and zoom the content under the overlay.
        return this.transformLayout.dispatchTouchEvent(event);
    }

    // 有未提交的旋转，或裁切窗口与内容区任一边偏差达到 2px 时，可重置 / 确认
    public final boolean isResetEnabled() {
        // Adding 360 before the modulo makes -360 read as 0, while -90 gives 270 and still counts
        // as pending.
        if ((this.rotation + 360) % 360 != 0) {
            return true;
        }
        Rect currentRect = this.cropView.getCropRect();
        Rect contentRect = this.transformLayout.getContentRect();
        // With no content rect there is nothing to compare, so reset stays disabled.
        if (contentRect == null) {
            return false;
        }
        int tolerance = 2;
        // True when any edge differs by 2px or more; e.g. a left edge at 12 against content at 10
        // differs by 2, which is not below the tolerance, so reset is enabled.
        return !(Math.abs(currentRect.left - contentRect.left) < tolerance && Math.abs(currentRect.right - contentRect.right) < tolerance && Math.abs(currentRect.top - contentRect.top) < tolerance && Math.abs(currentRect.bottom - contentRect.bottom) < tolerance);
    }

    // Copies the current content rect into the crop view and posts a refresh of the reset button,
    // for layout changes made outside a touch gesture.
    public final void syncCropToContent() {
        this.cropView.viewRect = this.transformLayout.getContentRect();
        this.post(() -> refreshResetAfterSync(this));
    }

    // Builds a horizontal bar of close, rotate, reset text and confirm, separated by three
    // weight-1 spacers that share the free width equally.
    public final LinearLayout createToolbar() {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int hPad = (int)DimensionUtils.toPixels(context, "context", 1, 16);
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int bPad = (int)DimensionUtils.toPixels(context2, "context", 1, 30);
        LinearLayout toolbar = new LinearLayout(this.getContext());
        toolbar.setOrientation(0);
        toolbar.setGravity(16);
        // Gradient from transparent at the top to translucent black at the bottom; the bottom
        // padding lifts the buttons above the lower edge.
        toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, Color.argb(100, 0, 0, 0)}));
        toolbar.setPadding(hPad, 0, hPad, bPad);
        toolbar.setClickable(false);
        toolbar.setFocusable(false);
        // The listener returns false and the bar is not clickable, so touches on empty parts of
        // the bar are not consumed and fall back to CropControlView.onTouchEvent and
        // TransformLayout.
        toolbar.setOnTouchListener(CropControlView::onToolbarTouch);
        toolbar.addView(this.createIconButton(R.drawable.album_picker_ic_close, new CancelAction(this)));
        View spacer = new View(this.getContext());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        toolbar.addView(spacer);
        toolbar.addView(this.createIconButton(R.drawable.album_picker_ic_edit_rotate, new RotateAction(this)));
        View spacer2 = new View(this.getContext());
        spacer2.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        toolbar.addView(spacer2);
        String string = toolbar.getContext().getString(R.string.album_picker_reset);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int btnPad = (int)DimensionUtils.toPixels(context3, "context", 1, 12);
        int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}};
        // The disabled state maps to white at alpha 102 and the enabled state to opaque white
        // (-1), so the reset text dims when nothing can be reset.
        ColorStateList resetColor = new ColorStateList(states, new int[]{Color.argb(102, 255, 255, 255), -1});
        TextView resetView = new TextView(this.getContext());
        resetView.setText(string);
        resetView.setTextColor(resetColor);
        resetView.setTextSize(14.0f);
        resetView.setPadding(btnPad, btnPad, btnPad, btnPad);
        resetView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Starts disabled until a touch, a sync or a rotation recomputes isResetEnabled.
        resetView.setEnabled(false);
        resetView.setOnClickListener(it -> onResetClick(this, it));
        this.resetButton = resetView;
        toolbar.addView(resetView);
        View spacer3 = new View(this.getContext());
        spacer3.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        toolbar.addView(spacer3);
        toolbar.addView(this.createIconButton(R.drawable.album_picker_ic_check, new ConfirmAction(this)));
        return toolbar;
    }

    // Square white-tinted icon whose side is the icon size plus padding on both edges; a click
    // runs the given action through onIconClick.
    public final ImageView createIconButton(int iconRes, Function0 onClick) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int iconSize = (int)DimensionUtils.toPixels(context, "context", 1, 24);
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int padding = (int)DimensionUtils.toPixels(context2, "context", 1, 12);
        ImageView button = new ImageView(this.getContext());
        button.setImageDrawable(ContextCompat.getDrawable(button.getContext(), iconRes));
        button.setImageTintList(ColorStateList.valueOf(-1));
        button.setPadding(padding, padding, padding, padding);
        button.setLayoutParams(new LinearLayout.LayoutParams(iconSize + padding * 2, iconSize + padding * 2));
        button.setOnClickListener(it -> onIconClick(onClick, it));
        return button;
    }

    // Posted after up or move events; recomputes the reset button from the current window and
    // content rects.
    public static final void refreshResetAfterTouch(CropControlView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = this$0.resetButton;
        if (textView == null) return;
        textView.setEnabled(this$0.isResetEnabled());
    }

    public static final boolean onToolbarTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    // Restores the content transform, cancels pending hide callbacks, resets the crop window and
    // reschedules the 1 s and 4 s runnables.
    public static final void onResetClick(CropControlView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.transformLayout.resetTransform();
        MediaFormatUtils cropView = this$0.cropView;
        cropView.cancelHideCallbacks();
        cropView.resetCropWindow();
        cropView.hideHandler.postDelayed(cropView.shortDelayRunnable, 1000L);
        cropView.hideHandler.postDelayed(cropView.longDelayRunnable, 4000L);
        cropView.invalidate();
        // Only with a pending rotation are the three display layers pushed back to the committed
        // CropState, normalized to 0..359, which undoes the preview set by RotateAction.
        if (this$0.rotation != 0) {
            int normalized = (this$0.cropProcessor.cropState.rotation % 360 + 360) % 360;
            CropState cropState = new CropState(this$0.cropProcessor.cropState.cropRect, normalized);
            this$0.cropProcessor.imageDisplayView.setCropState(cropState);
            this$0.cropProcessor.brushDrawView.setCropState(cropState);
            this$0.cropProcessor.floatLayerContainer.setCropState(cropState);
        }
        // Dropping the uncommitted rotation and disabling the button directly matches the freshly
        // reset window.
        this$0.rotation = 0;
        TextView textView = this$0.resetButton;
        if (textView == null) return;
        textView.setEnabled(false);
    }

    // Adapts a Function0 to a click listener; its return value is ignored.
    public static final void onIconClick(Function0 $onClick, View it) {
        Intrinsics.checkNotNullParameter($onClick, "$onClick");
        $onClick.invoke();
    }

    // Same check as refreshResetAfterTouch, posted by syncCropToContent.
    public static final void refreshResetAfterSync(CropControlView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = this$0.resetButton;
        if (textView == null) return;
        textView.setEnabled(this$0.isResetEnabled());
    }

}
