package crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.jetbrains.annotations.NotNull;

import jd0.m0_2;

public final class HideAnimationListener extends AnimatorListenerAdapter
{
    @NotNull
    public final MediaFormatUtils cropView;

    public HideAnimationListener(@NotNull MediaFormatUtils cropView) {
        super();
        this.cropView = cropView;
    }

    @Override
    public final void onAnimationEnd(@NotNull Animator animation) {
        m0_2.p(animation, "animation");
        this.cropView.animating = false;
        this.cropView.animator = null;
        this.cropView.invalidate();
    }
}
