package album.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import id0.a_2;

import jd0.m0_2;

/**
 * Runs the callback when an animation ends, which also happens after cancel.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final a_2 onEnd;

    public AnimationEndListener(a_2 onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        m0_2.p(animation, "animation");
        onEnd.invoke();
    }
}
