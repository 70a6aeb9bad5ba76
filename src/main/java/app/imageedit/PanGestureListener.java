/*
 * Turns scroll gestures into moves of a TransformLayout's displayRect and then asks it to reapply
 * its transform. Flings are consumed and ignored.
 */
package app.imageedit;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class PanGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TransformLayout state;

    public PanGestureListener(TransformLayout state) {
        this.state = state;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e2, "e2");

        // While gestureLocked is set, scrolls are consumed without any movement.
        if (state.gestureLocked) {
            return true;
        }

        // Large jumps are consumed without moving the image
        if (Math.abs(distanceX) > 300.0f || Math.abs(distanceY) > 300.0f) {
            return true;
        }

        if (state.content != null) {
            // Scroll distances are the previous position minus the current one, so they are
            // negated. A finger moving right by 12 gives distanceX -12 and dx +12.
            float dx = -distanceX;
            float dy = -distanceY;
            state.displayRect.offset(dx, dy);

            state.applyTransform();
        }

        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");

        // Returning true with no work consumes the fling, so the image gets no momentum after
        // release.
        return true;
    }
}
