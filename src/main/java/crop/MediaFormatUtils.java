/*
 * Draws the crop window over the content with the outside dimmed, a border, corner marks and a
 * thirds grid, and lets touches near its edges resize it. Dragging is clamped to viewRect and
 * minSize, and other touches are passed on. fitCropWindow rescales the window to the area of
 * control.transformLayout above cropProcessor.bottomInset and has control.zoomAt zoom the content
 * by the same factor. shortDelayRunnable runs that fit with animation and longDelayRunnable fades
 * the grid. Both run on hideHandler, and cancelHideCallbacks removes them together on each edge
 * touch and on detach.
 */
package crop;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

/**
 * The crop window over the content: the outside is dimmed, edges and corners are dragged to
 * resize it within the content. A second after a drag the window is fitted to the free area and
 * the content zoomed with it; the thirds grid fades out a few seconds later.
 */
@SuppressLint("ViewConstructor")
public final class MediaFormatUtils extends View {
    /**
     * These are bit flags for the dragged edges, and a corner sets two of them; for example LEFT |
     * TOP is 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    public final CropControlView control;
    /**
     * The window in this view's coordinates, which onDraw draws and dragBy and fitCropWindow
     * change.
     */
    public final Rect cropWindow = new Rect();
    /** The content rect; the window is kept inside it. */
    public Rect viewRect;
    /**
     * This is the rect given to setOriginPreviewRect; resetCropWindow falls back to it when the
     * layout has no content rect.
     */
    public Rect originRect;
    /**
     * hideGrid sets this to true when the fade starts.
     */
    public boolean animating;
    public ValueAnimator animator;
    /**
     * A handler on the main looper, so both delayed runnables run on the UI thread.
     */
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Runnable shortDelayRunnable = () -> fitCropWindow(true);
    public final Runnable longDelayRunnable = this::hideGrid;

    /**
     * Grid opacity from 0 to 1; onDraw scales it to a paint alpha of at most 160.
     */
    private float gridAlpha;
    /**
     * Edge bits caught by the current touch, or 0 when no drag is in progress.
     */
    private int dragEdges;
    private float lastX;
    private float lastY;
    /**
     * A touch within this distance of an edge line catches it; onDraw also uses it as the longest
     * corner arm.
     */
    private final float touchRadius;
    /**
     * The smallest width and height to which dragBy lets the window shrink.
     */
    private final int minSize;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The touch reach, minimum size and stroke widths are converted to pixels once here; the dim
     * paint is black at alpha 160 of 255.
     */
    public MediaFormatUtils(Context context, CropControlView control) {
        super(context);
        this.control = control;
        touchRadius = DimensionUtils.toPixels(context, "context", 1, 24);
        minSize = (int) DimensionUtils.toPixels(context, "context", 1, 48);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DimensionUtils.toPixels(context, "context", 1, 1));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(DimensionUtils.toPixels(context, "context", 1, 3));
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(DimensionUtils.toPixels(context, "context", 1, 0.5f));
    }

    /**
     * The window, the content bounds and the fallback for resetCropWindow all become copies of
     * rect, so later changes to the caller's rect have no effect.
     */
    public void setOriginPreviewRect(Rect rect) {
        originRect = new Rect(rect);
        cropWindow.set(rect);
        viewRect = new Rect(rect);
        invalidate();
    }

    /**
     * This returns a copy, so changing the result does not move the window.
     */
    public Rect getCropRect() {
        return new Rect(cropWindow);
    }

    /**
     * Both pending delayed runnables are dropped, but a grid fade that is already running keeps
     * going.
     */
    public void cancelHideCallbacks() {
        hideHandler.removeCallbacks(shortDelayRunnable);
        hideHandler.removeCallbacks(longDelayRunnable);
    }

    /** Back to the whole content. */
    public void resetCropWindow() {
        // The layout's current content rect comes first, and the rect from setOriginPreviewRect is
        // the fallback; with neither, nothing changes.
        Rect content = control.transformLayout.getContentRect();
        Rect target = content != null ? content : originRect;
        if (target == null) {
            return;
        }
        cropWindow.set(target);
        viewRect = new Rect(target);
        invalidate();
    }

    /** After the window changed shape (rotation), fits it to the free area at once. */
    public void updateCropWindow() {
        fitCropWindow(false);
    }

    /**
     * Scales the window about its centre to the largest size the area allows, centres it there,
     * and zooms and moves the content by the same amounts, so the same part stays framed.
     */
    public void fitCropWindow(boolean animate) {
        int areaW = control.transformLayout.getWidth();
        int areaH = control.transformLayout.getHeight() - control.cropProcessor.bottomInset;
        // A layout with no size, an inset as tall as the layout or an empty window would give a
        // useless factor, so nothing is done.
        if (areaW <= 0 || areaH <= 0 || cropWindow.isEmpty()) {
            return;
        }
        // This is the largest scale that fits both ways. A 400x200 window in a 1000x900 area gives
        // min(2.5, 4.5) = 2.5, so the window becomes 1000x500 at left 0, top 200.
        float factor = Math.min(areaW / (float) cropWindow.width(), areaH / (float) cropWindow.height());
        int w = Math.round(cropWindow.width() * factor);
        int h = Math.round(cropWindow.height() * factor);
        int left = (areaW - w) / 2;
        int top = (areaH - h) / 2;
        float oldCenterX = cropWindow.exactCenterX();
        float oldCenterY = cropWindow.exactCenterY();
        cropWindow.set(left, top, left + w, top + h);
        // The content zooms by the same factor about the old centre and shifts by old minus new
        // centre, rounded. A window at (100,150) of 400x200 has centre (300,250); after the fit
        // above the centre is (500,450), so the shift is -200,-200.
        control.zoomAt(oldCenterX, oldCenterY, factor, Math.round(oldCenterX - cropWindow.exactCenterX()),
                Math.round(oldCenterY - cropWindow.exactCenterY()), animate);
        invalidate();
    }

    public void hideGrid() {
        // An already hidden grid is left alone, and animating is not set.
        if (gridAlpha <= 0f) {
            return;
        }
        animating = true;
        // The fade starts from the current opacity, so a grid already partly faded continues from
        // there, over 300 ms.
        animator = ValueAnimator.ofFloat(gridAlpha, 0f);
        animator.setDuration(300L);
        animator.addUpdateListener(a -> {
            gridAlpha = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new HideAnimationListener(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed crop session must not zoom the content a second later.
        cancelHideCallbacks();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch near an edge starts a drag. It stops any pending refit or fade and
                // shows the grid fully while dragging.
                dragEdges = edgesAt(x, y);
                // Touches away from the edges go on to the content beneath, for pan and zoom.
                if (dragEdges == 0) {
                    return false;
                }
                cancelHideCallbacks();
                if (animator != null) {
                    animator.cancel();
                }
                gridAlpha = 1f;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == 0) {
                    return false;
                }
                // Each move applies only the change since the previous event, rounded to whole
                // pixels; when dragBy clamps, the finger can run ahead of the edge.
                dragBy(Math.round(x - lastX), Math.round(y - lastY));
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the drag and reports whether this view had taken the gesture.
                boolean dragging = dragEdges != 0;
                dragEdges = 0;
                return dragging;
            default:
                // Other actions, such as a second pointer, are claimed only while a drag is
                // active.
                return dragEdges != 0;
        }
    }

    /**
     * An edge is selected when the touch is within touchRadius of its line and within the window's
     * span widened by touchRadius; near a corner two bits are set. Left wins over right and top
     * over bottom. With touchRadius 50 and window (100,100,500,400), a touch at (110,95) gives
     * LEFT | TOP.
     */
    private int edgesAt(float x, float y) {
        int edges = 0;
        boolean withinY = y >= cropWindow.top - touchRadius && y <= cropWindow.bottom + touchRadius;
        boolean withinX = x >= cropWindow.left - touchRadius && x <= cropWindow.right + touchRadius;
        if (withinY && Math.abs(x - cropWindow.left) <= touchRadius) {
            edges |= LEFT;
        } else if (withinY && Math.abs(x - cropWindow.right) <= touchRadius) {
            edges |= RIGHT;
        }
        if (withinX && Math.abs(y - cropWindow.top) <= touchRadius) {
            edges |= TOP;
        } else if (withinX && Math.abs(y - cropWindow.bottom) <= touchRadius) {
            edges |= BOTTOM;
        }
        return edges;
    }

    /** Moves the dragged edges, kept inside the content and at least minSize apart. */
    private void dragBy(int dx, int dy) {
        // When there is no content rect, the view's own size bounds the window.
        Rect bounds = viewRect != null ? viewRect : new Rect(0, 0, getWidth(), getHeight());
        if ((dragEdges & LEFT) != 0) {
            // The left edge can move no further right than minSize short of the right edge, and no
            // further left than the bounds. With left 100, right 300, minSize 120 and dx +150, the
            // result is min(250, 180) = 180.
            cropWindow.left = Math.max(bounds.left, Math.min(cropWindow.left + dx, cropWindow.right - minSize));
        }
        if ((dragEdges & RIGHT) != 0) {
            cropWindow.right = Math.min(bounds.right, Math.max(cropWindow.right + dx, cropWindow.left + minSize));
        }
        if ((dragEdges & TOP) != 0) {
            cropWindow.top = Math.max(bounds.top, Math.min(cropWindow.top + dy, cropWindow.bottom - minSize));
        }
        if ((dragEdges & BOTTOM) != 0) {
            cropWindow.bottom = Math.min(bounds.bottom, Math.max(cropWindow.bottom + dy, cropWindow.top + minSize));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any rect is set the window is empty, and nothing is drawn, not even the dim.
        if (cropWindow.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        Rect c = cropWindow;
        // Four rects around the window dim everything outside it without covering the window
        // itself.
        canvas.drawRect(0, 0, w, c.top, dimPaint);
        canvas.drawRect(0, c.bottom, w, h, dimPaint);
        canvas.drawRect(0, c.top, c.left, c.bottom, dimPaint);
        canvas.drawRect(c.right, c.top, w, c.bottom, dimPaint);
        canvas.drawRect(c, borderPaint);
        if (gridAlpha > 0f) {
            gridPaint.setAlpha((int) (gridAlpha * 160));
            // Two lines in each direction split the window into thirds.
            for (int i = 1; i < 3; i++) {
                float gx = c.left + c.width() * i / 3f;
                float gy = c.top + c.height() * i / 3f;
                canvas.drawLine(gx, c.top, gx, c.bottom, gridPaint);
                canvas.drawLine(c.left, gy, c.right, gy, gridPaint);
            }
        }
        // Each arm is touchRadius long but at most a third of the shorter side, so on a small
        // window the arms of adjacent corners do not meet.
        float arm = Math.min(touchRadius, Math.min(c.width(), c.height()) / 3f);
        canvas.drawLine(c.left, c.top, c.left + arm, c.top, cornerPaint);
        canvas.drawLine(c.left, c.top, c.left, c.top + arm, cornerPaint);
        canvas.drawLine(c.right, c.top, c.right - arm, c.top, cornerPaint);
        canvas.drawLine(c.right, c.top, c.right, c.top + arm, cornerPaint);
        canvas.drawLine(c.left, c.bottom, c.left + arm, c.bottom, cornerPaint);
        canvas.drawLine(c.left, c.bottom, c.left, c.bottom - arm, cornerPaint);
        canvas.drawLine(c.right, c.bottom, c.right - arm, c.bottom, cornerPaint);
        canvas.drawLine(c.right, c.bottom, c.right, c.bottom - arm, cornerPaint);
    }
}
