/*
 * Records finger strokes over an image as graffiti lines or mosaic areas and paints them back on
 * each frame. onTouchEvent gathers view-space points in currentPoints. On lift they are normalized
 * against getImageRect, stored as a BrushPathToken in paths and reported to the BrushDrawListener.
 * With the eraser on, the same gestures mark indices in selectedIndices through eraseAt and delete
 * those paths on lift. Mosaics are shape masks in an offscreen layer, filled with the pixelated
 * bitmap through SRC_IN, and touches are unrotated by the same crop rotation that onDraw applies
 * to the canvas.
 */
package imageedit.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

import crop.CropGeometry;
import crop.CropState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;



import kotlin.NoWhenBranchMatchedException;

import kotlin.ranges.RangesKt;

public final class DrawingView extends View {
    public final BrushDrawListener listener;
    /**
     * Pixel slack that eraseAt adds around rectangles and around half a stroke's width when
     * hit-testing a touch.
     */
    public final float touchTolerance;
    /**
     * Outline width for selected mosaic paths; brush-shaped selections get this much on each side
     * of the stroke.
     */
    public final float selectionStrokeWidth;
    /**
     * Committed tokens in drawing order; positions in this list are the keys kept in
     * selectedIndices, so any removal shifts them.
     */
    public final ArrayList paths;
    /**
     * Fixed on-screen widths used for the live preview; on commit they are divided by the image
     * width to give the token's strokeWidthRatio.
     */
    public final float brushStrokeWidth;
    public final float mosaicStrokeWidth;
    /**
     * In-progress stroke in unrotated view pixels, not normalized; empty means no stroke is
     * active. For rectangle mosaics it holds at most the anchor and the current corner.
     */
    public List currentPoints;
    /**
     * brushPaint and mosaicPaint are reconfigured before every path draw, so their color, alpha
     * and width carry nothing from one draw to the next.
     */
    public final Paint brushPaint;
    public final Paint mosaicPaint;
    /**
     * Used only for selection highlights in onDraw; its transfer mode is switched to CLEAR and
     * back within one highlight.
     */
    public final Paint eraserPaint;
    /**
     * Opaque white fill that serves as the mask for rectangle mosaics; only its coverage matters
     * under SRC_IN.
     */
    public final Paint fillPaint;
    /**
     * Translucent white fill (alpha 64 of 255) shown over a rectangle mosaic while it is being
     * dragged, framed by borderPaint.
     */
    public final Paint maskPaint;
    public final Paint borderPaint;
    /**
     * Pixelated copy of the source image; while it is null, mosaic paths and the live mosaic
     * preview are not painted, but graffiti still is.
     */
    public Bitmap mosaicBitmap;
    public BrushMode mode;
    public MosaicShape mosaicShape;
    /**
     * ARGB color for new graffiti strokes; -1 is opaque white. Committed tokens keep the color
     * they were made with.
     */
    public int color;
    public boolean eraserEnabled;
    /**
     * Starts false, so touches pass through until setDrawEnabled(true) is called.
     */
    public boolean drawEnabled;
    /**
     * Indices into paths marked by the eraser during the current gesture, in marking order; the
     * marked paths are removed on lift.
     */
    public final LinkedHashSet selectedIndices;
    /**
     * Supplies both the rotation applied to the canvas and the crop used to place the image
     * rectangle.
     */
    public CropState cropState;

    /**
     * Each width comes from DimensionUtils.toPixels and is truncated to a whole pixel by the int
     * cast. Paint flag 1 is ANTI_ALIAS_FLAG. Defaults are graffiti mode, the brush mosaic shape
     * and white.
     */
    public DrawingView(Context context, BrushDrawListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        Intrinsics.checkNotNullParameter(context, "context");
        this.brushStrokeWidth = (int) DimensionUtils.toPixels(context, "context", 1, 5);
        Intrinsics.checkNotNullParameter(context, "context");
        this.mosaicStrokeWidth = (int) DimensionUtils.toPixels(context, "context", 1, 20);
        Intrinsics.checkNotNullParameter(context, "context");
        this.touchTolerance = (int) DimensionUtils.toPixels(context, "context", 1, 11);
        Intrinsics.checkNotNullParameter(context, "context");
        this.selectionStrokeWidth = (int) DimensionUtils.toPixels(context, "context", 1, 3);
        Intrinsics.checkNotNullParameter(context, "context");
        float borderWidth = (int) DimensionUtils.toPixels(context, "context", 1, 2);
        this.paths = new ArrayList();
        this.currentPoints = new ArrayList();
        this.mode = BrushMode.GRAFFITI;
        this.mosaicShape = MosaicShape.BRUSH;
        this.color = -1;
        this.selectedIndices = new LinkedHashSet();
        this.cropState = new CropState();
        new RectF();
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(this.brushStrokeWidth);
        this.brushPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeWidth(this.mosaicStrokeWidth);
        this.mosaicPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setStyle(Paint.Style.FILL);
        paint4.setColor(-1);
        this.fillPaint = paint4;
        Paint paint5 = new Paint(1);
        paint5.setStyle(Paint.Style.FILL);
        paint5.setColor(Color.argb(64, 255, 255, 255));
        this.maskPaint = paint5;
        Paint paint6 = new Paint(1);
        paint6.setStyle(Paint.Style.STROKE);
        paint6.setColor(-1);
        paint6.setStrokeWidth(borderWidth);
        this.borderPaint = paint6;
    }

    /**
     * Maps a point given as fractions of a rectangle to absolute coordinates; for example (0.5,
     * 0.25) in a rect at left 100, top 50, 400 wide and 200 high gives (300, 100).
     */
    public static PointF normalizedToView(PointF point, RectF rect) {
        return new PointF(rect.left + (point.x * rect.width()), rect.top + (point.y * rect.height()));
    }

    /**
     * Builds a polyline from normalized points. An empty list yields an empty Path, and a single
     * point yields a path with only a moveTo.
     */
    public static Path toPath(ArrayList points, RectF rect) {
        Path path = new Path();
        if (points.isEmpty()) {
            return path;
        }
        PointF first = normalizedToView((PointF) points.get(0), rect);
        path.moveTo(first.x, first.y);
        int size = points.size();
        for (int i = 1; i < size; i++) {
            PointF next = normalizedToView((PointF) points.get(i), rect);
            path.lineTo(next.x, next.y);
        }
        return path;
    }

    /**
     * Only the first two points count, as opposite corners sorted with min and max, so a drag in
     * any direction gives a valid rect. Fewer than two points give an empty rect at 0,0,0,0.
     */
    public static RectF toRect(ArrayList points, RectF rect) {
        if (points.size() < 2) {
            return new RectF();
        }
        PointF first = normalizedToView((PointF) points.get(0), rect);
        PointF second = normalizedToView((PointF) points.get(1), rect);
        return new RectF(Math.min(first.x, second.x), Math.min(first.y, second.y), Math.max(first.x, second.x), Math.max(first.y, second.y));
    }

    // Maps a touch point back into the unrotated coordinate space of the view.
    public final PointF unrotatePoint(float x, float y) {
        // Normalizes any angle into the range 0 to 359, so -90 becomes 270.
        int rotation = (this.cropState.rotation % 360 + 360) % 360;
        if (rotation == 0) {
            return new PointF(x, y);
        }
        // Right-angle rotations are inverted about the view centre, undoing the canvas.rotate in
        // onDraw. At 90 in a 200 by 100 view, a touch at (100, 80) has offsets (0, 30) and maps to
        // (130, 50), which the rotated canvas shows back at (100, 80). Other angles pass through
        // unchanged.
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        float dx = x - centerX;
        float dy = y - centerY;
        if (rotation != 90) {
            return rotation != 180 ? rotation != 270 ? new PointF(x, y) : new PointF(centerX - dy, centerY + dx) : new PointF(centerX - dx, centerY - dy);
        }
        return new PointF(centerX + dy, centerY - dx);
    }

    public final RectF getImageRect() {
        float width = getWidth();
        float height = getHeight();
        CropState cropState = this.cropState;
        // fitCropRect receives the view size, the crop rect and the rotation; a null result falls
        // back to the whole view. The result is a new RectF, so callers may change it.
        RectF fitCropRect = CropGeometry.fitCropRect(width, height, cropState.cropRect, cropState.rotation);
        if (fitCropRect == null) {
            return new RectF(0.0f, 0.0f, width, height);
        }
        return new RectF(fitCropRect);
    }

    /**
     * Disabling drops any half-drawn stroke and any eraser marks without notifying the listener;
     * enabling changes nothing else.
     */
    public final void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
        if (!enabled) {
            this.currentPoints.clear();
            this.selectedIndices.clear();
            invalidate();
        }
    }

    /**
     * Turning the eraser off unmarks paths but deletes none; deletion happens only on touch lift.
     */
    public final void setEraserEnabled(boolean enabled) {
        this.eraserEnabled = enabled;
        if (!enabled) {
            this.selectedIndices.clear();
            invalidate();
        }
    }

    /**
     * Triggers no redraw. The mode applies to the next stroke and also limits eraseAt to paths of
     * this mode.
     */
    public final void setMode(BrushMode brushMode) {
        Intrinsics.checkNotNullParameter(brushMode, "mode");
        this.mode = brushMode;
    }

    /**
     * Takes effect on the next mosaic stroke; graffiti tokens always store BRUSH.
     */
    public final void setMosaicShape(MosaicShape mosaicShape) {
        Intrinsics.checkNotNullParameter(mosaicShape, "shape");
        this.mosaicShape = mosaicShape;
    }

    /**
     * The state object is kept by reference and the view is redrawn at once.
     */
    public final void setCropState(CropState cropState) {
        Intrinsics.checkNotNullParameter(cropState, "state");
        this.cropState = cropState;
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled here, so after re-attachment mosaics stay invisible until
        // setMosaicSourceBitmap is called again.
        Bitmap bitmap = this.mosaicBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.mosaicBitmap = null;
    }

    /**
     * Read only when a graffiti stroke is previewed or committed, so it affects new strokes only.
     */
    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * Renders committed paths onto a caller's canvas, with imageRect as the normalized space and
     * width by height as the layer bounds. Unlike onDraw it applies no rotation, no selection
     * outlines and no live stroke, although graffiti alpha still follows selectedIndices.
     */
    public final void drawContent(Canvas canvas, RectF imageRect, int width, int height) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(imageRect, "imageRect");
        if (this.paths.isEmpty()) {
            return;
        }
        Bitmap bitmap = this.mosaicBitmap;
        if (bitmap != null) {
            ArrayList mosaicPaths = new ArrayList();
            for (Object element : this.paths) {
                if (((BrushPathToken) element).mode == BrushMode.MOSAIC) {
                    mosaicPaths.add(element);
                }
            }
            // Mosaic shapes are first drawn as opaque masks in an offscreen layer. Drawing the
            // pixelated bitmap with SRC_IN then keeps it only where a mask exists, and restoring
            // the layer composites the result. Without the layer, SRC_IN would act on everything
            // already on the canvas.
            if (!mosaicPaths.isEmpty()) {
                int saveLayer = canvas.saveLayer(0.0f, 0.0f, width, height, null);
                Iterator iterator = mosaicPaths.iterator();
                while (iterator.hasNext()) {
                    drawMosaicPath(canvas, (BrushPathToken) iterator.next(), imageRect);
                }
                Paint paint = new Paint(1);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, null, imageRect, paint);
                canvas.restoreToCount(saveLayer);
            }
        }
        // Graffiti is drawn last, so lines appear above mosaic areas.
        drawGraffiti(canvas, imageRect);
    }

    /**
     * A manual index runs alongside the iterator so each token's position can be checked against
     * selectedIndices. Marked strokes drop to alpha 76 of 255 as eraser feedback.
     */
    public final void drawGraffiti(Canvas canvas, RectF rect) {
        if (this.paths.isEmpty()) {
            return;
        }
        Iterator iterator = this.paths.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            BrushPathToken token = (BrushPathToken) iterator.next();
            if (token.mode == BrushMode.GRAFFITI) {
                this.brushPaint.setColor(token.color);
                this.brushPaint.setAlpha(this.selectedIndices.contains(Integer.valueOf(index)) ? 76 : 255);
                // Width scales with the rect: a ratio of 0.025 gives 15 px at 600 px wide and 7.5
                // px at 300 px wide.
                this.brushPaint.setStrokeWidth(rect.width() * token.strokeWidthRatio);
                canvas.drawPath(toPath(token.points, rect), this.brushPaint);
            }
            index = nextIndex;
        }
    }

    /**
     * Rectangle tokens fill their two-corner box, while other shapes stroke the polyline at the
     * stored width ratio. mosaicPaint keeps its default color because only the covered area
     * matters once the bitmap is composited with SRC_IN.
     */
    public final void drawMosaicPath(Canvas canvas, BrushPathToken brushPathToken, RectF rect) {
        if (brushPathToken.mosaicShape == MosaicShape.RECTANGLE) {
            canvas.drawRect(toRect(brushPathToken.points, rect), this.fillPaint);
            return;
        }
        this.mosaicPaint.setStrokeWidth(rect.width() * brushPathToken.strokeWidthRatio);
        this.mosaicPaint.setXfermode(null);
        canvas.drawPath(toPath(brushPathToken.points, rect), this.mosaicPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean rotated;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Rotating about the centre here is the transform that unrotatePoint inverts for touches;
        // save and restore bracket it.
        int rotation = (this.cropState.rotation % 360 + 360) % 360;
        rotated = rotation != 0;

        if (rotated) {
            canvas.save();
            canvas.rotate((float) rotation, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        }

        Bitmap bitmap2 = this.mosaicBitmap;
        if (bitmap2 != null) {
            ArrayList mosaicPaths = new ArrayList();
            for (Object element : this.paths) {
                if (((BrushPathToken) element).mode == BrushMode.MOSAIC) {
                    mosaicPaths.add(element);
                }
            }
            if (!mosaicPaths.isEmpty()) {
                // Same mosaic composite as in drawContent, but using getImageRect and whole-view
                // layer bounds.
                RectF imgRect = new RectF(this.getImageRect());
                int layer = canvas.saveLayer(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight(), null);
                for (Object element : mosaicPaths) {
                    this.drawMosaicPath(canvas, (BrushPathToken) element, imgRect);
                }
                Paint maskPaint = new Paint(1);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap2, null, imgRect, maskPaint);
                canvas.restoreToCount(layer);
            }
        }

        // Outline mosaic paths that are selected for erasing.
        if (!this.selectedIndices.isEmpty()) {
            RectF imgRect = new RectF(this.getImageRect());
            Iterator iterator = this.paths.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                int nextIndex = index + 1;
                BrushPathToken p = (BrushPathToken) iterator.next();
                if (p.mode == BrushMode.MOSAIC && this.selectedIndices.contains(index)) {
                    // Rectangles get a plain white outline of selectionStrokeWidth drawn on their
                    // edge.
                    if (p.mosaicShape == MosaicShape.RECTANGLE) {
                        this.eraserPaint.setXfermode(null);
                        this.eraserPaint.setColor(-1);
                        this.eraserPaint.setStrokeWidth(this.selectionStrokeWidth);
                        RectF selRect = toRect(p.points, imgRect);
                        canvas.drawRect(selRect, this.eraserPaint);
                    } else {
                        // Brush mosaics get a ring: a white stroke wider by twice
                        // selectionStrokeWidth is drawn, then the stroke's own width is cleared,
                        // leaving only a border. With a 20 px stroke and a 3 px selection width,
                        // 26 px is drawn and 20 px cleared, so 3 px show on each side. The
                        // separate layer confines CLEAR to the ring, so the mosaic beneath is not
                        // erased.
                        float strokeWidth = imgRect.width() * p.strokeWidthRatio;
                        Path strokePath = toPath(p.points, imgRect);
                        int highlightLayer = canvas.saveLayer(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight(), null);
                        this.eraserPaint.setXfermode(null);
                        this.eraserPaint.setColor(-1);
                        this.eraserPaint.setStrokeWidth((this.selectionStrokeWidth * 2.0f) + strokeWidth);
                        canvas.drawPath(strokePath, this.eraserPaint);
                        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        this.eraserPaint.setStrokeWidth(strokeWidth);
                        canvas.drawPath(strokePath, this.eraserPaint);
                        this.eraserPaint.setXfermode(null);
                        canvas.restoreToCount(highlightLayer);
                    }
                }
                index = nextIndex;
            }
        }

        if (!this.paths.isEmpty()) {
            this.drawGraffiti(canvas, this.getImageRect());
        }

        // The live stroke is drawn from the raw currentPoints; they are unrotated view
        // coordinates, so inside the rotated canvas they land under the finger.
        if (!this.currentPoints.isEmpty()) {
            if (this.mode == BrushMode.MOSAIC && this.mosaicShape == MosaicShape.RECTANGLE) {
                if (this.currentPoints.size() >= 2) {
                    // The corners are sorted with min and max, so dragging up or left still yields
                    // a valid rect.
                    RectF rect = new RectF(Math.min(((PointF) this.currentPoints.get(0)).x, ((PointF) this.currentPoints.get(1)).x), Math.min(((PointF) this.currentPoints.get(0)).y, ((PointF) this.currentPoints.get(1)).y), Math.max(((PointF) this.currentPoints.get(0)).x, ((PointF) this.currentPoints.get(1)).x), Math.max(((PointF) this.currentPoints.get(0)).y, ((PointF) this.currentPoints.get(1)).y));
                    canvas.drawRect(rect, this.maskPaint);
                    canvas.drawRect(rect, this.borderPaint);
                }
            } else {
                Path currentPath = new Path();
                currentPath.moveTo(((PointF) this.currentPoints.get(0)).x, ((PointF) this.currentPoints.get(0)).y);
                int idx = 1;
                int cnt = this.currentPoints.size();
                while (idx < cnt) {
                    currentPath.lineTo(((PointF) this.currentPoints.get(idx)).x, ((PointF) this.currentPoints.get(idx)).y);
                    idx++;
                }
                // Ordinal 0 previews with brushPaint in the current color and ordinal 1 through
                // the mosaic bitmap. The fixed pixel widths here match what the committed token
                // reproduces as long as the image rect keeps its width.
                switch (this.mode.ordinal()) {
                    case 0:
                        this.brushPaint.setColor(this.color);
                        this.brushPaint.setStrokeWidth(this.brushStrokeWidth);
                        canvas.drawPath(currentPath, this.brushPaint);
                        break;
                    case 1:
                        // Without a mosaic bitmap, the live mosaic stroke is invisible.
                        Bitmap src = this.mosaicBitmap;
                        if (src != null) {
                            RectF imgRect3 = new RectF(this.getImageRect());
                            int layer3 = canvas.saveLayer(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight(), null);
                            this.mosaicPaint.setStrokeWidth(this.mosaicStrokeWidth);
                            this.mosaicPaint.setXfermode(null);
                            canvas.drawPath(currentPath, this.mosaicPaint);
                            Paint maskPaint2 = new Paint(1);
                            maskPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            canvas.drawBitmap(src, null, imgRect3, maskPaint2);
                            canvas.restoreToCount(layer3);
                            break;
                        }
                        break;
                }
            }
        }

        // Matches the save made before rotating; when there is no rotation, no save was made and
        // none is undone.
        if (rotated) {
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // While disabled, touches are not consumed, so the parent handles them.
        if (!this.drawEnabled) {
            return false;
        }
        // A multi-finger gesture cancels the current stroke and hands the touch back to the parent.
        if (event.getPointerCount() >= 2) {
            // onDrawEnded is sent only when a stroke was under way; in eraser mode currentPoints
            // is empty, so existing marks survive the cancel.
            if (!this.currentPoints.isEmpty()) {
                this.currentPoints.clear();
                invalidate();
                this.listener.onDrawEnded();
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        switch (event.getActionMasked()) {
            // On ACTION_DOWN in eraser mode, the start point is hit-tested at once; otherwise a
            // fresh list replaces currentPoints with the start point. Asking the parent not to
            // intercept keeps the following moves in this view.
            case 0: {
                PointF start = this.unrotatePoint(event.getX(), event.getY());
                if (this.eraserEnabled) {
                    this.listener.onDrawStarted();
                    this.eraseAt(start);
                } else {
                    this.currentPoints = CollectionsKt.mutableListOf(new PointF[]{start});
                    this.listener.onDrawStarted();
                }

                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.invalidate();
                return true;
            }
            case 2: {
                PointF unrotated = this.unrotatePoint(event.getX(), event.getY());
                // Each move hit-tests again, so dragging marks every path the finger crosses.
                if (this.eraserEnabled) {
                    this.eraseAt(unrotated);
                } else if (this.currentPoints.isEmpty()) {
                    // After a multi-finger cancel the list is empty, so the rest of the gesture
                    // draws nothing until the next touch down.
                } else if (this.mode == BrushMode.MOSAIC && this.mosaicShape == MosaicShape.RECTANGLE) {
                    // Rectangle mosaics keep exactly two points: index 0 stays the anchor and
                    // index 1 follows the finger.
                    if (this.currentPoints.size() < 2) {
                        this.currentPoints.add(unrotated);
                    } else {
                        this.currentPoints.set(1, unrotated);
                    }
                } else {
                    this.currentPoints.add(unrotated);
                }

                invalidate();
                return true;
            }
            // ACTION_UP and ACTION_CANCEL are handled alike, so a cancelled gesture still commits
            // its stroke.
            case 1:
            case 3:
                if (this.eraserEnabled) {
                    if (this.selectedIndices.isEmpty()) {
                        this.listener.onDrawEnded();
                    } else {
                        ArrayList removedPaths = new ArrayList();
                        // Removing from the highest index down keeps the lower indices valid; with
                        // marks {1, 3}, path 3 goes first, then path 1.
                        Iterator indexIterator = CollectionsKt.sortedDescending(this.selectedIndices).iterator();
                        while (indexIterator.hasNext()) {
                            int pathIndex = ((Number) indexIterator.next()).intValue();
                            // Indices at or beyond the current size are skipped.
                            if (pathIndex < this.paths.size()) {
                                removedPaths.add(this.paths.get(pathIndex));
                                this.paths.remove(pathIndex);
                            }
                        }

                        this.selectedIndices.clear();
                        this.invalidate();
                        this.listener.onDrawEnded();
                        if (!removedPaths.isEmpty()) {
                            // The removed list is reversed back to ascending index order and is
                            // reported after onDrawEnded.
                            this.listener.onPathsErased(CollectionsKt.reversed(removedPaths));
                        }
                    }
                } else if (!this.currentPoints.isEmpty()) {
                    // A rectangle tap without any move has only its anchor and is dropped without
                    // a commit.
                    if (this.mode == BrushMode.MOSAIC && this.mosaicShape == MosaicShape.RECTANGLE && this.currentPoints.size() < 2) {
                        this.currentPoints.clear();
                        this.listener.onDrawEnded();
                    } else {
                        RectF img = this.getImageRect();
                        Iterable points = this.currentPoints;

                        // Store points relative to the image rect so they follow crops and resizes.
                        ArrayList normalizedPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
                        Iterator pointIterator = points.iterator();
                        float strokeWidth;
                        while (pointIterator.hasNext()) {
                            PointF vec = (PointF) pointIterator.next();
                            // With the image rect at left 100, top 50, 400 by 200, the view point
                            // (300, 100) becomes (0.5, 0.25). A rect with no width or height maps
                            // every point to (0, 0).
                            PointF normalized = !(img.width() <= 0.0f) && !(img.height() <= 0.0f) ?
                                    new PointF((vec.x - img.left) / img.width(), (vec.y - img.top) / img.height())
                                    : new PointF(0.0f, 0.0f);

                            normalizedPoints.add(normalized);
                        }

                        // Ordinal 0 takes the brush width and ordinal 1 the mosaic width; any
                        // other ordinal throws.
                        switch (this.mode.ordinal()) {
                            case 0:
                                strokeWidth = this.brushStrokeWidth;
                                break;
                            case 1:
                                strokeWidth = this.mosaicStrokeWidth;
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }

                        // The width is stored as a share of the image width, for example 15 px
                        // over 600 px gives 0.025, so drawGraffiti and drawMosaicPath rescale it
                        // with the image.
                        float strokeWidthRatio = img.width() > 0.0f ? strokeWidth / img.width() : 0.0f;

                        BrushPathToken token = new BrushPathToken(normalizedPoints, this.color, strokeWidthRatio, this.mode,
                                this.mode == BrushMode.MOSAIC ? this.mosaicShape : MosaicShape.BRUSH);

                        this.paths.add(token);
                        this.currentPoints.clear();
                        // onDrawEnded fires before onPathCommitted, and the token passed is the
                        // same object held in paths.
                        this.listener.onDrawEnded();
                        this.listener.onPathCommitted(token);
                        this.invalidate();
                        return true;
                    }
                }
                // A lift with no active stroke, as after a multi-finger cancel, is still consumed
                // without any callback.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Marks every path of the current mode that lies within touch tolerance of the point.
    public final void eraseAt(PointF pointF) {
        // Paths are mapped into the current image rect, the same space as the unrotated touch
        // point.
        RectF imgRect = this.getImageRect();

        Iterator iterator = this.paths.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            BrushPathToken p = (BrushPathToken) iterator.next();
            // Only tokens of the active mode are candidates, and marked ones are skipped, so the
            // haptic feedback fires once per path per gesture.
            if (p.mode == this.mode && !this.selectedIndices.contains(index)) {
                if (p.mosaicShape == MosaicShape.RECTANGLE) {
                    RectF bounds = toRect(p.points, imgRect);
                    // A rectangle is hit when the point lies inside its box grown by
                    // touchTolerance on each side; empty boxes from one-point tokens never hit.
                    if (!bounds.isEmpty() &&
                            pointF.x >= bounds.left - this.touchTolerance && pointF.x <= bounds.right + this.touchTolerance &&
                            pointF.y >= bounds.top - this.touchTolerance && pointF.y <= bounds.bottom + this.touchTolerance) {
                        this.selectedIndices.add(index);
                        this.performHapticFeedback(1);
                    }
                } else {
                    // The hit radius is half the drawn stroke plus the tolerance: a ratio of 0.05
                    // at 400 px gives a 20 px stroke, so 10 px plus touchTolerance.
                    float thickness = imgRect.width() * p.strokeWidthRatio / 2.0f + this.touchTolerance;
                    ArrayList points = p.points;
                    ArrayList viewPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
                    Iterator pointIterator = points.iterator();

                    while (pointIterator.hasNext()) {
                        viewPoints.add(normalizedToView((PointF) pointIterator.next(), imgRect));
                    }

                    // Smallest distance from the point to any segment of the path.
                    float dist = Float.MAX_VALUE;
                    // An empty point list leaves dist at Float.MAX_VALUE, so such a token is never
                    // marked.
                    if (!viewPoints.isEmpty()) {
                        if (viewPoints.size() == 1) {
                            dist = (float) Math.hypot(pointF.x - ((PointF) viewPoints.get(0)).x, pointF.y - ((PointF) viewPoints.get(0)).y);
                        } else {
                            int idx = 0, cnt = viewPoints.size() - 1;
                            while (idx < cnt) {
                                PointF a = (PointF) viewPoints.get(idx++);
                                PointF b = (PointF) viewPoints.get(idx);
                                float dx = b.x - a.x, dy = b.y - a.y;
                                float len2 = (dx * dx) + (dy * dy);
                                float d;
                                // A zero-length segment from a repeated point falls back to the
                                // distance to its start.
                                if (len2 <= 0.0f) {
                                    d = (float) Math.hypot(pointF.x - a.x, pointF.y - a.y);
                                } else {
                                    // Projects the point onto the segment's line and clamps t to
                                    // 0..1, so the nearest point stays on the segment. For a at
                                    // (0,0), b at (10,0) and the point (15,3), rawT is 1.5, t
                                    // becomes 1, the nearest point is (10,0) and the distance is
                                    // about 5.83.
                                    float rawT = ((pointF.x - a.x) * dx + (pointF.y - a.y) * dy) / len2;
                                    float t = RangesKt.coerceIn(rawT, 0.0f, 1.0f);
                                    float prX = a.x + (t * dx);
                                    float prY = a.y + (t * dy);
                                    d = (float) Math.hypot(pointF.x - prX, pointF.y - prY);
                                }
                                if (d < dist) {
                                    dist = d;
                                }
                            }
                        }
                    }

                    if (dist <= thickness) {
                        this.selectedIndices.add(index);
                        this.performHapticFeedback(1);
                    }
                }
            }
            index = nextIndex;
        }
    }

    public final void setMosaicSourceBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        bitmap.getWidth();
        bitmap.getHeight();
        // Each side shrinks by 40 but to no fewer than 8 pixels: 1200x800 becomes 30x20, giving 40
        // px square blocks after upscaling, and 200x100 becomes 8x8, giving blocks 25 by 12.5 px.
        int smallWidth = RangesKt.coerceAtLeast(bitmap.getWidth() / 40, 8);
        int smallHeight = RangesKt.coerceAtLeast(bitmap.getHeight() / 40, 8);
        try {
            // Scale down and back up without filtering to get a pixelated copy.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, false);
            // With filtering off, upscaling repeats each small pixel as a hard-edged block.
            Bitmap mosaicBitmap2 = Bitmap.createScaledBitmap(smallBitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            smallBitmap.recycle();
            // The old bitmap is recycled only after the new one exists, so a scaling failure
            // caught below leaves the previous mosaic in place.
            if (this.mosaicBitmap != null) {
                this.mosaicBitmap.recycle();
            }
            this.mosaicBitmap = mosaicBitmap2;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
    }
}
