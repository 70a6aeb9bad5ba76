/*
 * Animator listener that, when an animation ends, clears the crop view's animating flag and
 * animator reference, then invalidates it so it redraws in its settled state.
 */
package crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.cropView.animating = false;
        this.cropView.animator = null;
        this.cropView.invalidate();
    }
}
