package elnetia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Preview image that zooms with a pinch (between 1x and 4x at the end of a gesture); a pinch
 * below 1x springs back.
 */
public final class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    public ValueAnimator animator;
    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // While zoomed in, the gesture stays here rather than paging.
        if (getScaleX() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public final void resetZoom() {
        cancelAnimation();
        setScaleX(1f);
        setScaleY(1f);
    }

    /** Applies one step of a pinch around its focus point. */
    public static boolean scaleBy(ZoomImageView view, ScaleGestureDetector detector) {
        float scale = Math.max(0.5f, Math.min(MAX_SCALE * 1.5f, view.getScaleX() * detector.getScaleFactor()));
        view.setPivotX(detector.getFocusX());
        view.setPivotY(detector.getFocusY());
        view.setScaleX(scale);
        view.setScaleY(scale);
        return true;
    }

    /** At the end of a pinch, animates the scale back into 1x..4x. */
    public static void beginScale(ZoomImageView view, ScaleGestureDetector detector) {
        float from = view.getScaleX();
        float to = Math.max(1f, Math.min(MAX_SCALE, from));
        if (from == to) {
            return;
        }
        view.cancelAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        });
        animator.addListener(new ResetAnimatorListener(view));
        view.animator = animator;
        animator.start();
    }
}
