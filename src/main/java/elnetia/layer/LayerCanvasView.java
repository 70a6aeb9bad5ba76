/*
 * Hosts floating layer views over a cropped, rotatable image area and keeps them pinned to that
 * crop. Each layer's center, scale and angle is stored relative to the fitted crop rect with the
 * crop rotation removed. When the crop state or view size changes, updateLayersToCrop rebuilds
 * screen transforms from those fractions. getAllPasters runs the same unrotate-and-normalize path
 * to export the layers. Layer status callbacks drive single selection, edit requests and removal,
 * and a tap on empty canvas clears the selection.
 */
package elnetia.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.imageedit.PasterInfo;

import crop.CropGeometry;
import crop.CropState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

public final class LayerCanvasView extends FrameLayout implements LayerStatusListener {

    /**
     * Optional callback target; every call site checks it for null before use.
     */
    public final LayerListener listener;

    /**
     * Layers in the order they were added; this order drives crop refits and export.
     */
    public final ArrayList layers;

    /**
     * Normalized transform per layer, keyed by the layer view; a layer absent here is not moved by
     * updateLayersToCrop.
     */
    public final LinkedHashMap layerTransforms;

    /**
     * The one layer currently selected, or null; set from SELECTED status callbacks and cleared by
     * a tap or by removal.
     */
    public FloatLayerView selectedLayer;

    /**
     * Distance in pixels a touch may move between down and up and still count as a tap.
     */
    public final int touchSlop;

    public float touchDownX;

    public float touchDownY;

    /**
     * Crop rect and rotation the layers are fitted to; replaced only through setCropState.
     */
    public CropState cropState;

    /**
     * True only while this view is pushing transforms into layers; lowered again in a finally or
     * catch even if a layer throws.
     */
    public boolean updatingLayers;

    /**
     * Fitted crop rect the stored transforms were last applied to, null until the first capture;
     * used to skip refits that would change nothing.
     */
    public RectF lastCropRect;

    public Integer lastCropRotation;

    public LayerCanvasView(Context context, LayerListener listener) {
        super(context);
        this.listener = listener;
        this.layers = new ArrayList();
        this.layerTransforms = new LinkedHashMap();
        this.cropState = new CropState();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Rotates (xIn, yIn) by the given degrees around the pivot point.
    public static PointF rotatePoint(float xIn, float yIn, int degrees, float pivotX, float pivotY) {
        // Zero degrees returns a copy without trig; otherwise this is the standard 2D rotation
        // about the pivot, e.g. (10, 0) by 90 degrees about (0, 0) gives about (0, 10).
        if (degrees == 0) {
            return new PointF(xIn, yIn);
        }
        double radians = Math.toRadians(degrees);
        double cosTheta = Math.cos(radians);
        double sinTheta = Math.sin(radians);
        float dx = xIn - pivotX;
        float dy = yIn - pivotY;
        return new PointF((float) ((cosTheta * dx) - (sinTheta * dy) + pivotX), (float) ((sinTheta * dx) + (cosTheta * dy) + pivotY));
    }

    /**
     * Inverse of captureLayerTransform for one layer: places the stored center fractions inside
     * the fitted crop rect, rotates that point around the view center by the crop rotation, scales
     * by crop width and adds the crop rotation to the angle. E.g. crop rect left 100, top 50, 400
     * by 300, fractions (0.5, 0.25), scaleNorm 0.5 and rotation 0 give center (300, 125) and scale
     * 200. A null or zero-size crop rect leaves the layer untouched.
     */
    private final void applyNormalizedTransform(FloatLayerView layer,
                                                NormalizedTransform transform) {
        RectF cropRect = getCropRect();
        if (cropRect == null) {
            return;
        } else if (!(cropRect.width() <= 0.0f) && !(cropRect.height() <= 0.0f)) {
            // Folds any angle into 0..359, e.g. -90 becomes 270 and 450 becomes 90.
            int rotation = ((this.cropState.rotation % 360) + 360) % 360;
            float canvasCx = ((float) getWidth()) / 2.0f;
            float canvasCy = ((float) getHeight()) / 2.0f;
            this.updatingLayers = true;
            try {
                layer.applyTransform(new LayerTransform(rotatePoint(
                        cropRect.left + (cropRect.width() * transform.centerXNorm),
                        cropRect.top + (cropRect.height() * transform.centerYNorm),
                        rotation,
                        canvasCx,
                        canvasCy
                ).x, rotatePoint(
                        cropRect.left + (cropRect.width() * transform.centerXNorm),
                        cropRect.top + (cropRect.height() * transform.centerYNorm),
                        rotation,
                        canvasCx,
                        canvasCy
                ).y, cropRect.width() * transform.scaleNorm, (float) rotation + transform.degree));
            } finally {
                this.updatingLayers = false;
            }
        } else {
            return;
        }
    }

    // Stores the layer's transform relative to the current crop rect, with the crop rotation removed.
    public final void captureLayerTransform(FloatLayerView layer) {
        // The same example reversed: center (300, 125) and scale 200 in crop rect left 100, top
        // 50, 400 by 300 at rotation 0 store (0.5, 0.25, 0.5). Scale is divided by crop width
        // only, so on reapply it follows the crop's width.
        RectF cropRect = getCropRect();
        if (cropRect != null && !(cropRect.width() <= 0.0f) && !(cropRect.height() <= 0.0f)) {
            float centerX = layer.center.x;
            float centerY = layer.center.y;
            float scale = layer.scale;
            float rotation = layer.rotation;
            int rotationNorm = ((this.cropState.rotation % 360) + 360) % 360;
            float canvasCx = ((float) getWidth()) / 2.0f;
            float canvasCy = ((float) getHeight()) / 2.0f;
            // Undoes the crop rotation about the view center so the point can be measured against
            // the unrotated crop rect.
            PointF unrotated = rotatePoint(centerX, centerY, -rotationNorm, canvasCx, canvasCy);
            NormalizedTransform normalized = new NormalizedTransform((unrotated.x - cropRect.left) / cropRect.width(), (unrotated.y - cropRect.top) / cropRect.height(), scale / cropRect.width(), rotation - rotationNorm);
            this.layerTransforms.put(layer, normalized);
            // Only the first capture records the baseline rect and rotation; later captures leave
            // them as they are.
            if (this.lastCropRect == null) {
                this.lastCropRect = new RectF(cropRect);
                this.lastCropRotation = rotationNorm;
            }
        }
    }

    /**
     * Delegates to CropGeometry with the view size and current crop state; every caller treats a
     * null, zero-width or zero-height result as nothing to place or export.
     */
    public final RectF getCropRect() {
        return CropGeometry.fitCropRect(getWidth(), getHeight(), this.cropState.cropRect, this.cropState.rotation);
    }

    // Re-applies the stored normalized transforms when the crop rect or rotation changed.
    public final void updateLayersToCrop() {
        RectF cropRect = getCropRect();
        if (cropRect != null && !(cropRect.width() <= 0.0f) && !(cropRect.height() <= 0.0f)) {
            int rotationNorm = ((this.cropState.rotation % 360) + 360) % 360;
            RectF lastCrop = this.lastCropRect;
            // Skips the refit when both the fitted rect and the normalized rotation match the last
            // applied ones.
            if (lastCrop != null && Intrinsics.areEqual(lastCrop, cropRect) && this.lastCropRotation != null && rotationNorm == this.lastCropRotation.intValue()) {
                return;
            } else {
                float canvasCx = ((float) getWidth()) / 2.0f;
                float canvasCy = ((float) getHeight()) / 2.0f;
                this.updatingLayers = true;
                try {
                    for (Object next : this.layers) {
                        FloatLayerView layer = (FloatLayerView) next;
                        NormalizedTransform transform = (NormalizedTransform) this.layerTransforms.get(layer);
                        // Layers with no stored transform keep their current placement.
                        if (transform != null) {
                            layer.applyTransform(new LayerTransform(rotatePoint(cropRect.left + (cropRect.width() * transform.centerXNorm), cropRect.top + (cropRect.height() * transform.centerYNorm), rotationNorm, canvasCx, canvasCy).x, rotatePoint(cropRect.left + (cropRect.width() * transform.centerXNorm), cropRect.top + (cropRect.height() * transform.centerYNorm), rotationNorm, canvasCx, canvasCy).y, cropRect.width() * transform.scaleNorm, (float) rotationNorm + transform.degree));
                        }
                    }
                    this.updatingLayers = false;
                    // The baseline moves only after every layer was refitted; if one throws, the
                    // catch lowers the flag and rethrows without updating it.
                    this.lastCropRect = new RectF(cropRect);
                    this.lastCropRotation = rotationNorm;
                } catch (Throwable th) {
                    this.updatingLayers = false;
                    throw th;
                }
            }
        }
    }

    /**
     * Attaches a layer filling this view; adding one already present does nothing, and unlike
     * addLayerAtPoint it does not notify the listener.
     */
    public final void addLayer(FloatLayerView layer) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        if (this.layers.contains(layer)) {
            return;
        } else {
            this.layers.add(layer);
            // -1 is MATCH_PARENT for both width and height.
            addView(layer, -1, -1);
            NormalizedTransform normalized = (NormalizedTransform) this.layerTransforms.get(layer);
            // A transform kept from earlier (removeLayer leaves it in place) is reapplied on this
            // view's next message; otherwise the layer's current placement is captured once its
            // own posted runnable runs.
            if (normalized != null) {
                post(() -> {
                    applyNormalizedTransform(layer, normalized);
                });
            } else {
                layer.post(() -> captureLayerTransform(layer));
            }
        }
    }

    /**
     * Sets the pending start center before the duplicate check, so it reaches even a layer already
     * present; new layers always get a fresh capture, and the listener hears of the layer before
     * that capture runs.
     */
    public final void addLayerAtPoint(FloatLayerView layer,
                                      PointF start) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        if (start != null) {
            layer.setPendingInitialCenter(start);
        }

        if (this.layers.contains(layer)) {
            return;
        } else {
            this.layers.add(layer);
            addView(layer, -1, -1);
            layer.post(() -> {
                captureLayerTransform(layer);
            });
            LayerListener layerListener = this.listener;
            if (layerListener != null) {
                layerListener.onLayerAdded(layer);
            }
        }
    }

    /**
     * Exports each layer that has a content bitmap, in list order, with positions and sizes
     * relative to the crop state's rect; a null or empty fitted rect yields an empty list.
     */
    public final List<PasterInfo> getAllPasters() {
        RectF cropRect = getCropRect();
        if (cropRect == null) {
            return CollectionsKt.emptyList();
        } else if (cropRect.width() <= 0.0f || cropRect.height() <= 0.0f) {
            return CollectionsKt.emptyList();
        } else {
            // Width and height of the crop state's rect are clamped to at least 0.0001 so the
            // divisions below never divide by zero.
            RectF crop = this.cropState.cropRect;
            float scaleX = RangesKt.coerceAtLeast(crop.right - crop.left, 0.0001f);
            float scaleY = RangesKt.coerceAtLeast(crop.bottom - crop.top, 0.0001f);
            float cropPixelW = cropRect.width() * scaleX;
            float cropPixelH = cropRect.height() * scaleY;
            int rotationNorm = ((this.cropState.rotation % 360) + 360) % 360;
            float canvasCx = ((float) getWidth()) / 2.0f;
            float canvasCy = ((float) getHeight()) / 2.0f;
            List<PasterInfo> result = new ArrayList();
            for (Object next : this.layers) {
                FloatLayerView layer = (FloatLayerView) next;
                Bitmap bitmap = layer.getContentBitmap();

                // Center: unrotate, take the fraction of the fitted rect, subtract the crop rect's
                // start and divide by its extent; e.g. fraction 0.5 with crop left 0.25 and width
                // 0.5 gives 0.5. Size: bitmap width 100 at scale 2 over fitted width 400 times 0.5
                // gives 1.0. The angle is the layer's raw rotation, with no crop rotation removed.
                PasterInfo pasterInfo = bitmap == null ?
                        null : new PasterInfo(bitmap, ((rotatePoint(layer.center.x,
                        layer.center.y, -rotationNorm, canvasCx, canvasCy).x - cropRect.left) / cropRect.width() - crop.left) / scaleX,
                        ((rotatePoint(layer.center.x, layer.center.y, -rotationNorm, canvasCx, canvasCy).y - cropRect.top) / cropRect.height() - crop.top) / scaleY,
                        bitmap.getWidth() * layer.scale / cropPixelW,
                        (bitmap.getHeight() * layer.scale) / cropPixelH,
                        layer.rotation);

                if (pasterInfo != null) {
                    result.add(pasterInfo);
                }
            }
            return result;
        }
    }

    @Override
    public final void onLayerStatusChanged(FloatLayerView layer, LayerStatus status) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        Intrinsics.checkNotNullParameter(status, "status");
        switch (status) {
            case SELECTED:
                // Switching to another layer drops the old one back to INIT if it was SELECTED or
                // EDIT and redraws it; reselecting the same layer only rewrites the field.
                FloatLayerView previous = this.selectedLayer;
                if (previous != null && !Intrinsics.areEqual(previous, layer)) {
                    if (this.selectedLayer != null && ((this.selectedLayer.status == LayerStatus.SELECTED || this.selectedLayer.status == LayerStatus.EDIT))) {
                        this.selectedLayer.status = LayerStatus.INIT;
                    }
                    this.selectedLayer.invalidate();
                }
                this.selectedLayer = layer;
                break;
            case EDIT:
                if (this.listener != null) {
                    this.listener.onLayerEditRequested(layer);
                }
                break;
            case INIT:
                break;
            // Unlike a bare removeLayer call, this also forgets the stored transform, so adding
            // the same layer again captures it afresh.
            case REMOVE:
                removeLayer(layer);
                this.layerTransforms.remove(layer);
                if (this.listener != null) {
                    this.listener.onLayerRemoved(layer);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Detaches the layer, resets it to INIT and clears the selection if it was selected; its
     * stored transform stays in layerTransforms.
     */
    public final void removeLayer(FloatLayerView layer) {
        Intrinsics.checkNotNullParameter(layer, "layer");
        this.layers.remove(layer);
        removeView(layer);
        layer.status = LayerStatus.INIT;
        layer.invalidate();
        if (Intrinsics.areEqual(this.selectedLayer, layer)) {
            this.selectedLayer = null;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Asks every child to redraw after each layout pass.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is ignored; otherwise layers still missing a stored transform are
        // captured first, then all are refitted.
        if (w > 0 && h > 0) {
            for (Object next : this.layers) {
                FloatLayerView layer = (FloatLayerView) next;
                if (!this.layerTransforms.containsKey(layer)) {
                    captureLayerTransform(layer);
                }
            }
            updateLayersToCrop();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Cases 0 and 1 are ACTION_DOWN and ACTION_UP. Down is claimed only while a layer is
        // selected, which is what makes the matching up arrive here.
        switch (event.getActionMasked()) {
            case 0:
                if (this.selectedLayer == null) {
                    return false;
                } else {
                    this.touchDownX = event.getX();
                    this.touchDownY = event.getY();
                    return true;
                }
            // Up counts as a tap when it moved at most touchSlop on both axes; with slop 16, a 10
            // by 5 pixel move deselects while a 20 pixel move keeps the selection. Either way the
            // event is consumed.
            case 1:
                if (this.selectedLayer == null) {
                    return false;
                } else if (!(Math.abs(event.getX() - this.touchDownX) > this.touchSlop) && !(Math.abs(event.getY() - this.touchDownY) > this.touchSlop)) {
                    // A tap on the empty canvas deselects the current layer
                    if (this.selectedLayer != null && ((this.selectedLayer.status == LayerStatus.SELECTED || this.selectedLayer.status == LayerStatus.EDIT))) {
                        this.selectedLayer.status = LayerStatus.INIT;
                    }
                    this.selectedLayer.invalidate();
                    this.selectedLayer = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * An equal state is ignored; otherwise the refit is posted rather than run at once, and
     * updateLayersToCrop itself skips it if the fitted rect and rotation end up unchanged.
     */
    public final void setCropState(CropState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        if (Intrinsics.areEqual(this.cropState, state)) {
            return;
        }
        this.cropState = state;
        post(() -> updateLayersToCrop());
    }

    public final void setTouchEnabled(boolean enabled) {
        // Only reaches layers present now; layers added later keep their own touch setting.
        for (Object next : this.layers) {
            ((FloatLayerView) next).setCanTouch(enabled);
        }

    }
}
