package app.imageedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds the editor's display layers (image, strokes, text layers) and lays them all out over
 * displayRect, which pan, pinch and the crop tools move and scale. CropProcessor gives the initial
 * rect; scale is the zoom relative to it.
 */
public final class TransformLayout extends FrameLayout implements View.OnTouchListener {
    private static final float MAX_SCALE = 10f;
    private static final long ANIMATION_DURATION_MS = 250L;

    /** Told true when a gesture starts moving the content and false when it ends. */
    public Function1<Boolean, Unit> onLiveTransformingChanged;
    public boolean touchEnabled = true;
    public boolean allowSingleFingerPan = true;
    /** Set while one finger touches and single-finger pan is off, so the pan is ignored. */
    public boolean gestureLocked;
    /** The first display layer; null until one is added. */
    public View content;
    public final RectF displayRect = new RectF();
    public float scale = 1f;

    private Rect initContentLayout;
    private Rect limitRect;
    private ValueAnimator animator;
    private boolean liveTransforming;
    private final RectF gestureStartRect = new RectF();
    private final GestureDetector panDetector;
    private final ScaleGestureDetector scaleDetector;

    public TransformLayout(Context context) {
        super(context);
        panDetector = new GestureDetector(context, new PanGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (content == null) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                // The total zoom stays at or below MAX_SCALE; shrinking is undone when the gesture ends.
                factor = Math.min(factor, MAX_SCALE / scale);
                scaleAbout(detector.getFocusX(), detector.getFocusY(), factor);
                applyTransform();
                return true;
            }
        });
    }

    public static boolean isSameRect(RectF a, RectF b) {
        float eps = 0.0001f;
        return Math.abs(a.left - b.left) < eps && Math.abs(a.top - b.top) < eps
                && Math.abs(a.right - b.right) < eps && Math.abs(a.bottom - b.bottom) < eps;
    }

    public Rect getInitContentLayout() {
        return initContentLayout;
    }

    /** The content's current rect in this layout, or null before the first layout was given. */
    public Rect getContentRect() {
        if (initContentLayout == null) {
            return null;
        }
        return new Rect(Math.round(displayRect.left), Math.round(displayRect.top),
                Math.round(displayRect.right), Math.round(displayRect.bottom));
    }

    /** The rect the content must keep covering after a gesture, such as the crop window. */
    public void setLimitRect(Rect rect) {
        limitRect = rect == null ? null : new Rect(rect);
    }

    public void prepareForCrop() {
        gestureLocked = false;
        resetTransform();
    }

    /** A new fitted layout: the zoom and any limit of the previous one are dropped. */
    public void applyInitContentRect(Rect rect) {
        initContentLayout = new Rect(rect);
        limitRect = null;
        resetTransform();
    }

    public void resetTransform() {
        cancelAnimation();
        if (initContentLayout == null) {
            return;
        }
        displayRect.set(initContentLayout);
        scale = 1f;
        applyTransform();
    }

    /** Lays every display layer out over displayRect. */
    public void applyTransform() {
        if (initContentLayout == null) {
            return;
        }
        layoutContent();
        invalidate();
    }

    /** Turns the content a quarter clockwise about the pivot; width and height swap. */
    public void rotateAround(Point pivot) {
        cancelAnimation();
        float dx = displayRect.centerX() - pivot.x;
        float dy = displayRect.centerY() - pivot.y;
        float centerX = pivot.x - dy;
        float centerY = pivot.y + dx;
        float halfW = displayRect.height() / 2f;
        float halfH = displayRect.width() / 2f;
        displayRect.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        applyTransform();
    }

    public void animateTransform(RectF from, RectF to, float fromScale, float toScale, Function0 onEnd) {
        cancelAnimation();
        final RectF start = new RectF(from);
        final RectF end = new RectF(to);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(ANIMATION_DURATION_MS);
        anim.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            displayRect.set(start.left + (end.left - start.left) * f, start.top + (end.top - start.top) * f,
                    start.right + (end.right - start.right) * f, start.bottom + (end.bottom - start.bottom) * f);
            scale = fromScale + (toScale - fromScale) * f;
            applyTransform();
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (cancelled) {
                    return;
                }
                displayRect.set(end);
                onEnd.invoke();
                applyTransform();
            }
        });
        animator = anim;
        anim.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
            gestureStartRect.set(displayRect);
        }
        gestureLocked = !allowSingleFingerPan && event.getPointerCount() < 2;
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_MOVE && !liveTransforming && !isSameRect(gestureStartRect, displayRect)) {
            setLiveTransforming(true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
            setLiveTransforming(false);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Two fingers always zoom, even over a layer that took the first finger.
        return touchEnabled && ev.getPointerCount() >= 2;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (initContentLayout != null) {
            measureContent();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (initContentLayout == null) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            layoutContent();
        }
    }

    private void measureContent() {
        int w = Math.max(Math.round(displayRect.right) - Math.round(displayRect.left), 0);
        int h = Math.max(Math.round(displayRect.bottom) - Math.round(displayRect.top), 0);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    private void layoutContent() {
        measureContent();
        Rect r = getContentRect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(r.left, r.top, r.right, r.bottom);
        }
    }

    private void scaleAbout(float pivotX, float pivotY, float factor) {
        displayRect.set(pivotX + (displayRect.left - pivotX) * factor, pivotY + (displayRect.top - pivotY) * factor,
                pivotX + (displayRect.right - pivotX) * factor, pivotY + (displayRect.bottom - pivotY) * factor);
        scale *= factor;
    }

    /**
     * After a gesture the content is grown and shifted just enough to cover the limit rect, or the
     * initial layout when no limit is set.
     */
    private void settle() {
        Rect limit = limitRect != null ? limitRect : initContentLayout;
        if (limit == null || content == null || displayRect.isEmpty()) {
            return;
        }
        float grow = Math.max(limit.width() / displayRect.width(), limit.height() / displayRect.height());
        if (grow > 1f) {
            scaleAbout(displayRect.centerX(), displayRect.centerY(), grow);
        }
        float dx = 0f;
        float dy = 0f;
        if (displayRect.left > limit.left) {
            dx = limit.left - displayRect.left;
        } else if (displayRect.right < limit.right) {
            dx = limit.right - displayRect.right;
        }
        if (displayRect.top > limit.top) {
            dy = limit.top - displayRect.top;
        } else if (displayRect.bottom < limit.bottom) {
            dy = limit.bottom - displayRect.bottom;
        }
        displayRect.offset(dx, dy);
        applyTransform();
    }

    private void setLiveTransforming(boolean transforming) {
        if (liveTransforming == transforming) {
            return;
        }
        liveTransforming = transforming;
        if (onLiveTransformingChanged != null) {
            onLiveTransformingChanged.invoke(transforming);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
