/*
 * Forwards pinch gestures to a ZoomImageView. At the start it cancels any running animation and
 * stops the parent intercepting touches. Each scale step and the end of the gesture go to
 * ZoomImageView's static helpers.
 */
package elnetia;

import android.view.ScaleGestureDetector;
import android.view.ViewParent;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	public final ZoomImageView view;

	public ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		return ZoomImageView.scaleBy(this.view, detector);
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		this.view.cancelAnimation();
		ViewParent parent = this.view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}

		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		ZoomImageView.beginScale(this.view, detector);
	}
}
