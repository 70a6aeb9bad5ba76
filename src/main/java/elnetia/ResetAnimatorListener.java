package elnetia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Clears the view's running animator once the animation ends. */
public final class ResetAnimatorListener extends AnimatorListenerAdapter {

	public final ZoomImageView view;

	public ResetAnimatorListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Android calls onAnimationEnd after a cancel as well, so this field is cleared either
		// way.
		this.view.animator = null;
	}
}
