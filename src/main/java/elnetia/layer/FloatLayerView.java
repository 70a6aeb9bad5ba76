/*
 * Shows one bitmap as a layer inside a parent ViewGroup that the user can drag, rotate and scale.
 * It keeps the layer's center in parent coordinates along with its scale and rotation.
 * updateCorners turns these into rotated corner points, a bounding box and a draw matrix, and then
 * clampAndLayout sizes and positions the view around the center. The first placement happens in
 * onMeasure, once the parent has a size; until then, placed stays false and clampAndLayout does
 * nothing. Touch input drags the layer, or works the rotate handle to scale and turn it. On
 * release, it either commits the change to the owning LayerCanvasView or runs the tap status
 * transitions.
 */
package elnetia.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import androidx.core.content.ContextCompat;

/**
 * 可拖拽、旋转、缩放的浮层控件。
 * <p>
 * 负责浮层的命中检测、绘制和手势交互。
 * 选中负责识别浮层的命中区域，也负责浮层的绘制和更新。
 * 拖动负责计算浮层的移动、缩小、放大、旋转的交互操作
 */
@SuppressLint("ViewConstructor")
public final class FloatLayerView extends View {

    private static final int TAP_THRESHOLD_DP         = 3;
    /**
     * Tolerance in degrees: within this distance of a multiple of 90, the shown rotation snaps to
     * that multiple.
     */
    private static final float ROTATE_SNAP_THRESHOLD  = 5f;
    private static final int DEFAULT_HANDLE_ICON_SIZE_DP = 20;
    private static final int DEFAULT_CONTENT_PADDING_DP  = 3;
    private static final int DEFAULT_BORDER_WIDTH_DP     = 1;
    private static final int DEFAULT_EDGE_MARGIN_DP      = 10;
    /**
     * These limits apply only during a rotate-handle drag; applyTransform takes its scale
     * unclamped.
     */
    private static final float MIN_SCALE              = 0.02f;
    private static final float MAX_SCALE              = 10f;
    private static final float SCALE_INITIAL          = 1f;

    /**
     * Pixel sizes converted from the dp constants. handleSize is also added to both view
     * dimensions, so a handle icon centered on a corner still fits inside the view.
     */
    public final int handleSize;   // 手柄图标尺寸
    public final int padding;      // 内容外边距
    public final int edgeMargin;   // 拖拽边距

    public final Drawable deleteIcon;
    public final Drawable rotateIcon;

    public final Paint borderPaint;
    public final Paint bitmapPaint;
    public final Path  outlinePath;
    public final Matrix matrix;

    /**
     * center is in parent coordinates. prevTouch and currTouch are also parent coordinates (event
     * position plus offsetX/offsetY), so they stay stable while the view moves under the finger.
     * moveDelta sums drag distance since ACTION_DOWN for the tap test.
     */
    public final PointF center      = new PointF();
    public final PointF moveDelta   = new PointF();
    public final PointF prevTouch   = new PointF();
    public final PointF currTouch   = new PointF();

    //region 浮层的顶点、四个角、旋转点、删除点
    // 布局参数
    public float  scale    = SCALE_INITIAL;
    /**
     * Left and top of the view in its parent from the last layout; onTouchEvent adds them to local
     * event coordinates.
     */
    public int    offsetX;
    public int    offsetY;

    // 渲染内容
    public Bitmap contentBitmap;

    // 四个角、旋转手柄、删除手柄
    public Point cornerTopLeft     = new Point();
    public Point cornerTopRight    = new Point();
    public Point cornerBottomRight = new Point();
    public Point cornerBottomLeft  = new Point();
    public Point deleteHandle      = new Point();
    public Point rotateHandle      = new Point();
    //endregion

    // 交互状态
    public LayerStatus status = LayerStatus.INIT;
    public HitRegion hitRegion = HitRegion.IMAGE;

    // 操作
    public float rotation;
    public float rawRotation;
    public boolean hapticFired;
    public LayerTransform startTransform;

    // 能力开关
    public boolean touchEnabled = true;
    public boolean showDelete   = true;
    /**
     * boundsWidth/boundsHeight are the axis-aligned box around the rotated, padded bitmap.
     * translateX/translateY move that box's top-left to the origin.
     */
    public int boundsWidth, boundsHeight, translateX, translateY;

    // 外部绑定
    public boolean placed;              // 是否已完成初始布局（onMeasure 中需等 parent 有尺寸才能排版）
    public PointF pendingCenter; // 外部指定的初始居中坐标，首次 onMeasure 时消费
    public final LayerStatusListener layerListener;
    public Object attachedTag;

    public static float distance(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Rotates pointP about centerP. On screen, where y grows downward, positive degrees turn
     * clockwise, and results are truncated to int. Example: center (0,0), point (10,0), 90° gives
     * (0,10).
     */
    public static Point rotatePoint(Point centerP, Point pointP, float degree) {
        double radians = Math.toRadians(degree);
        float  cos     = (float) Math.cos(radians);
        float  sin     = (float) Math.sin(radians);

        int dx = pointP.x - centerP.x;
        int dy = pointP.y - centerP.y;

        return new Point((int) (dx * cos + centerP.x - dy * sin), (int) (dx * sin + centerP.y + dy * cos));
    }

    /**
     * Converts the dp defaults to pixels and builds a 1 dp white outline stroke. The icons may
     * come back null; onDraw checks for this before drawing them.
     */
    public FloatLayerView(Context context, LayerStatusListener layerListener) {
        super(context);
        this.layerListener = layerListener;

        handleSize = (int) DimensionUtils.toPixels(context, "context", 1, DEFAULT_HANDLE_ICON_SIZE_DP);
        padding = (int) DimensionUtils.toPixels(context, "context", 1, DEFAULT_CONTENT_PADDING_DP);

        int borderWidth = (int) DimensionUtils.toPixels(context, "context", 1, DEFAULT_BORDER_WIDTH_DP);
        edgeMargin = (int) DimensionUtils.toPixels(context, "context", 1, DEFAULT_EDGE_MARGIN_DP);

        deleteIcon = ContextCompat.getDrawable(context, R.drawable.album_picker_ic_floatlayer_delete);
        rotateIcon = ContextCompat.getDrawable(context, R.drawable.album_picker_ic_floatlayer_rotate);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        outlinePath = new Path();
        matrix      = new Matrix();
    }

    // region 四个角、旋转手柄 和 删除手柄
    public final HitRegion hitTest(float touchX, float touchY) {
        PointF touch = new PointF(touchX, touchY);
        float  hitRadius  = handleSize / 2f;

        if (status == LayerStatus.SELECTED) {
            if (distance(touch, new PointF(rotateHandle.x, rotateHandle.y)) < hitRadius) {
                return HitRegion.ROTATE;
            }

            if (showDelete && distance(touch, new PointF(deleteHandle.x, deleteHandle.y)) < hitRadius) {
                return HitRegion.DELETE;
            }
        }

        PointF[] corners = {new PointF(cornerTopLeft.x, cornerTopLeft.y), new PointF(cornerTopRight.x, cornerTopRight.y), new PointF(cornerBottomRight.x, cornerBottomRight.y), new PointF(cornerBottomLeft.x, cornerBottomLeft.y)};

        // 叉积同侧法：触点相对每条边的叉积符号都相同，则位于四边形内部。
        int  side        = 0;  // 第一条边的侧向（+1 或 -1）
        boolean isInside      = true;

        for (int i = 0; i < 4 && isInside; i++) {
            PointF p1        = corners[i];      // 当前边的起点
            PointF p2        = corners[(i + 1) % 4]; // 当前边的终点（最后一条边连接第 4 个点回到第 1 个点）
            float  cross    = (p2.x - p1.x) * (touch.y - p1.y) - (p2.y - p1.y) * (touch.x - p1.x);

            if (cross == 0) {
                continue;  // 触点在边所在的直线上，跳过
            } else {
                int currentSign = 0;
                if (cross > 0) {
                    currentSign = 1;
                }
                if (cross < 0) {
                    currentSign = -1;
                }

                if (side == 0) {
                    side = currentSign;
                } else if (side != currentSign) {
                    isInside = false;
                }
            }
        }

        if (isInside) {
            return HitRegion.IMAGE;
        }

        return HitRegion.OUTSIDE;
    }

    /**
     * Keeps at least edgeMargin of the bounding box inside the parent. The left clamp means the
     * right edge (center.x + halfW) stays at or past edgeMargin. Example: boundsWidth 200 and
     * edgeMargin 30 give a minimum center.x of -70. The right and bottom clamps need a ViewGroup
     * parent. The view is then laid out centered on center, at size bounds plus handleSize.
     */
    public final void clampAndLayout() {
        if (!placed) {
            return;
        }
        int halfW = boundsWidth  / 2;
        int halfH = boundsHeight / 2;

        // 边距夹紧
        if (center.x < edgeMargin - halfW) {
            center.x = edgeMargin - halfW;
        }

        if (center.y < edgeMargin - halfH) {
            center.y = edgeMargin - halfH;
        }

        ViewParent    vp     = getParent();
        ViewGroup parent = vp instanceof ViewGroup ? (ViewGroup) vp : null;
        if (parent != null) {
            int pw = parent.getWidth();
            int ph = parent.getHeight();
            if (center.x > pw - edgeMargin + halfW) {
                center.x = pw - edgeMargin + halfW;
            }
            if (center.y > ph - edgeMargin + halfH) {
                center.y = ph - edgeMargin + halfH;
            }
        }

        int viewW = boundsWidth  + handleSize;
        int viewH = boundsHeight + handleSize;
        int l     = (int) (center.x - viewW / 2f);
        int t     = (int) (center.y - viewH / 2f);

        if (offsetX != l || offsetY != t) {
            offsetX = l;
            offsetY = t;
        }
        layout(l, t, l + viewW, t + viewH);
    }

    /**
     * Sets rawRotation together with rotation so a later rotate drag continues from the applied
     * angle. updateCorners then lays the view out again.
     */
    public final void applyTransform(LayerTransform t) {
        center.set(t.centerX, t.centerY);
        scale    = t.scale;
        rawRotation = t.degree;
        rotation = t.degree;
        updateCorners();
        invalidate();
    }

    /**
     * Does something only between ACTION_DOWN and ACTION_UP, when startTransform is set, and only
     * if the transform changed by equals. layerListener must be a LayerCanvasView here. The cast
     * throws otherwise.
     */
    public final void commitTransform() {
        LayerTransform before = startTransform;
        if (before != null) {
            LayerTransform after = new LayerTransform(center.x, center.y, scale, rotation);
            if (!Intrinsics.areEqual(before, after)) {
                LayerCanvasView canvasView = (LayerCanvasView) layerListener;
                if (!canvasView.updatingLayers) {
                    canvasView.captureLayerTransform(this);
                }
                LayerListener listener = canvasView.listener;
                if (listener != null) {
                    listener.onLayerTransformCommitted(this, before, after);
                }
            }
        }
    }

    public final void updateCorners() {
        Bitmap bitmap = this.contentBitmap;
        if (bitmap == null) {
            return;
        }

        // 1. 计算缩放后含内边距的矩形
        int   bmpW = (int) (bitmap.getWidth()  * scale);
        int   bmpH = (int) (bitmap.getHeight() * scale);
        int   l    = -padding;
        int   t    = -padding;
        int   r    =  bmpW + padding;
        int   b    =  bmpH + padding;
        float angle  = rotation;

        // 2. 计算旋转后的矩形四角
        Point p1 = new Point(l, t);
        Point p2 = new Point(r, t);
        Point p3 = new Point(r, b);
        Point p4 = new Point(l, b);

        Point centerP = new Point((l + r) / 2, (t + b) / 2);

        this.cornerTopLeft = rotatePoint(centerP, p1, angle);
        this.cornerTopRight = rotatePoint(centerP, p2, angle);
        this.cornerBottomRight = rotatePoint(centerP, p3, angle);
        this.cornerBottomLeft = rotatePoint(centerP, p4, angle);

        // 3. 计算新的边界框
        int maxX = ComparisonsKt.maxOf(cornerTopLeft.x, new int[]{cornerTopRight.x, cornerBottomRight.x, cornerBottomLeft.x});
        int minX = ComparisonsKt.minOf(cornerTopLeft.x, new int[]{cornerTopRight.x, cornerBottomRight.x, cornerBottomLeft.x});
        int maxY = ComparisonsKt.maxOf(cornerTopLeft.y, new int[]{cornerTopRight.y, cornerBottomRight.y, cornerBottomLeft.y});
        int minY = ComparisonsKt.minOf(cornerTopLeft.y, new int[]{cornerTopRight.y, cornerBottomRight.y, cornerBottomLeft.y});

        boundsWidth = maxX - minX;
        boundsHeight = maxY - minY;

        int originalCenterX = (maxX + minX) / 2;
        int originalCenterY = (maxY + minY) / 2;

        this.translateX = boundsWidth / 2 - originalCenterX;
        this.translateY = boundsHeight / 2 - originalCenterY;

        // After this shift, the bounding box starts at (handleSize/2, handleSize/2), leaving half
        // a handle of room on every side of the view.
        int handleOffset = handleSize / 2;
        cornerTopLeft.x += translateX + handleOffset;
        cornerTopLeft.y += translateY + handleOffset;
        cornerTopRight.x += translateX + handleOffset;
        cornerTopRight.y += translateY + handleOffset;
        cornerBottomRight.x += translateX + handleOffset;
        cornerBottomRight.y += translateY + handleOffset;
        cornerBottomLeft.x += translateX + handleOffset;
        cornerBottomLeft.y += translateY + handleOffset;

        // Delete sits on the top-left corner and rotate on the bottom-right, so both follow the
        // rotated corners.
        this.rotateHandle = cornerBottomRight;
        this.deleteHandle = cornerTopLeft;

        // Scales, rotates about the scaled bitmap's center, then applies the same shift as the
        // corners. The bitmap lands inside the outline, which differs from it only by the padding.
        this.matrix.setScale(scale, scale);
        this.matrix.postRotate(rotation % 360, bmpW / 2f, bmpH / 2f);
        this.matrix.postTranslate(translateX + handleSize / 2f, translateY + handleSize / 2f);

        // Laying out again here lets the view's size follow every change in scale or rotation.
        clampAndLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentBitmap == null) {
            return;
        }

        updateCorners();

        canvas.drawBitmap(contentBitmap, matrix, bitmapPaint);

        if (status == LayerStatus.SELECTED) {
            outlinePath.reset();
            outlinePath.moveTo(cornerTopLeft.x, cornerTopLeft.y);
            outlinePath.lineTo(cornerTopRight.x, cornerTopRight.y);
            outlinePath.lineTo(cornerBottomRight.x, cornerBottomRight.y);
            outlinePath.lineTo(cornerBottomLeft.x, cornerBottomLeft.y);
            outlinePath.lineTo(cornerTopLeft.x, cornerTopLeft.y);

            canvas.drawPath(outlinePath, borderPaint);

            if (rotateIcon != null) {
                int half = handleSize / 2;
                rotateIcon.setBounds(rotateHandle.x - half, rotateHandle.y - half, rotateHandle.x + half, rotateHandle.y + half);
                rotateIcon.draw(canvas);
            }

            if (showDelete && deleteIcon != null) {
                int half = handleSize / 2;
                deleteIcon.setBounds(deleteHandle.x - half, deleteHandle.y - half, deleteHandle.x + half, deleteHandle.y + half);
                deleteIcon.draw(canvas);
            }
        }
        clampAndLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (placed) {
            return;
        }
        ViewParent    vp     = getParent();
        ViewGroup parent = vp instanceof ViewGroup ? (ViewGroup) vp : null;
        if (parent == null) {
            return;
        }

        int pw = parent.getWidth();
        int ph = parent.getHeight();
        if (pw <= 0 || ph <= 0) {
            return;
        }

        if (pendingCenter != null) {
            center.set(pendingCenter.x, pendingCenter.y);
        } else {
            center.set(pw / 2f, ph * 0.4f);
        }
        placed = true;

        clampAndLayout();
    }
    // endregion

    // region 交互操作
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevTouch.set(event.getX() + offsetX, event.getY() + offsetY);
                hitRegion = hitTest(event.getX(), event.getY());

                // Returning false for an outside press on an unselected layer gives up the whole
                // gesture, so other views can handle it. A selected layer keeps outside presses so
                // the tap on release can deselect it.
                if (hitRegion == HitRegion.OUTSIDE && status != LayerStatus.SELECTED) {
                    return false;
                }
                startTransform = new LayerTransform(center.x, center.y, scale, rotation);
                if (hitRegion != HitRegion.ROTATE) {
                    moveDelta.x = 0f;
                    moveDelta.y = 0f;
                } else {
                    // Restarts rawRotation from the shown angle. hapticFired starts true if the
                    // layer already rests in a snap zone. Example: rotation 92 has a normalized
                    // value of 92 and a snap of 90; the difference of 2 is within 5, so there is
                    // no vibration at the start.
                    rawRotation = rotation;
                    float norm = ((rotation % 360) + 360) % 360;
                    float snap = MathKt.roundToInt(norm / 90f) * 90f;
                    hapticFired = Math.abs(norm - snap) <= ROTATE_SNAP_THRESHOLD;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Reached only for a selected layer; the drag is consumed but moves nothing.
                if (hitRegion == HitRegion.OUTSIDE) {
                    return true;
                }

                currTouch.set(event.getX() + offsetX, event.getY() + offsetY);

                if (hitRegion == HitRegion.ROTATE) {
                    // Scale is the finger's distance from center divided by the unscaled bitmap's
                    // half-diagonal. Example: a 300x400 bitmap has a half-diagonal of 250, so a
                    // finger 500 px from center gives scale 2.
                    if (contentBitmap != null) {
                        float hw = contentBitmap.getWidth()  / 2f;
                        float hh = contentBitmap.getHeight() / 2f;
                        float centerToCornerHalfLength = distance(new PointF(0, 0), new PointF(hw, hh));
                        float newScale      = RangesKt.coerceIn((float) (distance(center, currTouch) / centerToCornerHalfLength), MIN_SCALE, MAX_SCALE);

                        // 角A:中心点、角B:触摸起始点、角C:触摸当前点
                        double lineA        = distance(center, prevTouch);
                        double lineB        = distance(prevTouch, currTouch);
                        double lineC        = distance(center, currTouch);
                        // 角A（余弦定理）
                        double cosRadian    = (lineA * lineA + lineC * lineC - lineB * lineB) / (2 * lineA * lineC);
                        double angleRadian  = Math.acos(RangesKt.coerceAtMost(cosRadian, 1.0));
                        float  degree       = (float) Math.toDegrees(angleRadian);

                        // 1. 先积累旋转量（原始值，不被吸附污染），方向由叉积符号决定
                        float cross = (currTouch.y - center.y) * (prevTouch.x - center.x) - (currTouch.x - center.x) * (prevTouch.y - center.y);
                        rawRotation += cross < 0 ? -degree : degree;

                        // 2. 标准化到 [0, 360)
                        float norm = ((rawRotation % 360) + 360) % 360;

                        // 3. 计算最近的 90° 倍数
                        float snap = MathKt.roundToInt(norm / 90f) * 90f;

                        // 4. 符合最近目标角度，则使用
                        if (Math.abs(norm - snap) <= ROTATE_SNAP_THRESHOLD) {
                            // Shifts rawRotation by the same remainder, so the result is an exact
                            // multiple of 90 that keeps the full turns. Example: raw 363 gives
                            // 360; raw -88 normalizes to 272, snaps to 270, and gives -90.
                            rotation = snap - norm + rawRotation;
                            if (!hapticFired) {
                                hapticFired = true;
                                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                        } else {
                            rotation = rawRotation;
                            hapticFired = false;
                        }

                        scale = newScale;
                        updateCorners();
                    }
                } else {
                    // Moves by the finger delta in parent coordinates. clampAndLayout may then
                    // pull center back, but moveDelta still counts the full finger travel.
                    center.x += currTouch.x - prevTouch.x;
                    center.y += currTouch.y - prevTouch.y;
                    moveDelta.x += currTouch.x - prevTouch.x;
                    moveDelta.y += currTouch.y - prevTouch.y;
                    clampAndLayout();
                }
                // Keeps each later delta relative to the last event rather than to the press.
                prevTouch.set(currTouch);
                break;

            case MotionEvent.ACTION_UP:
                // Movement of at most 3 dp on both axes counts as a tap. Rotate gestures never
                // reach the tap branch.
                float tapThreshold = DimensionUtils.toPixels(getContext(), "context", 1, TAP_THRESHOLD_DP);
                boolean hasMoved = Math.abs(moveDelta.x) > tapThreshold || Math.abs(moveDelta.y) > tapThreshold;

                // A rotate gesture commits without a tap check; commitTransform skips the report
                // if nothing changed.
                if (hitRegion == HitRegion.ROTATE) {
                    commitTransform();
                } else if (hasMoved) {
                    commitTransform();
                } else {
                    // Tap transitions are INIT → SELECTED → EDIT on the image, REMOVE from the
                    // delete handle, and SELECTED → INIT outside. Other combinations leave status
                    // unchanged.
                    switch (hitTest(event.getX(), event.getY())) {
                        case IMAGE:
                            if (status == LayerStatus.INIT) {
                                status = LayerStatus.SELECTED;
                                ((LayerCanvasView) layerListener).onLayerStatusChanged(this, status);
                            } else if (status == LayerStatus.SELECTED) {
                                status = LayerStatus.EDIT;
                                ((LayerCanvasView) layerListener).onLayerStatusChanged(this, status);
                            }
                            break;
                        case DELETE:
                            // DELETE can only be hit while SELECTED and showDelete is on.
                            status = LayerStatus.REMOVE;
                            ((LayerCanvasView) layerListener).onLayerStatusChanged(this, status);
                            break;
                        case OUTSIDE:
                            if (status == LayerStatus.SELECTED) {
                                status = LayerStatus.INIT;
                                ((LayerCanvasView) layerListener).onLayerStatusChanged(this, status);
                            }
                            break;
                        case ROTATE:
                            break;
                    }
                    // Redraws so the outline and handles match the new status.
                    invalidate();
                }
                // Clearing this makes any later commitTransform do nothing until the next press.
                // Other actions, ACTION_CANCEL included, fall to default and change no state.
                startTransform = null;
                break;

            default:
                break;
        }
        return true;
    }
    // endregion

    // region 外部接口
    public final void setPendingInitialCenter(PointF center) {
        // Read only by the first placement in onMeasure; after placed is set, changing it has no
        // effect.
        this.pendingCenter = center;
    }

    public final void setImageBitmap(Bitmap bitmap) {
        // The view owns its bitmap. A replaced bitmap is recycled unless it equals the new one, so
        // callers must not use it afterward. A null bitmap leaves corners unchanged and draws
        // nothing.
        if (this.contentBitmap != null && !Intrinsics.areEqual(this.contentBitmap, bitmap)) {
            this.contentBitmap.recycle();
        }
        this.contentBitmap = bitmap;
        updateCorners();
    }

    public final Bitmap getContentBitmap() {
        return contentBitmap;
    }

    public final LayerStatus getStatus() {
        return status;
    }

    public final Object getAttachedTag() {
        return attachedTag;
    }

    public final void setAttachedTag(Object attachedTag) {
        this.attachedTag = attachedTag;
    }

    public final void setCanTouch(boolean canTouch) {
        // When false, onTouchEvent returns false for every event, so touches go to other views.
        this.touchEnabled = canTouch;
    }

    public final boolean getShowDelete() {
        return showDelete;
    }

    public final void setShowDelete(boolean show) {
    	// Hides the delete icon and turns off its hit test. No invalidate is made here, so the
    	// icon changes on the next draw.
    	this.showDelete = show;
    }
    // endregion
}
