/*
 * Static helpers for API 21 and later that control a view's shadow. One makes the outline follow
 * the view's bounds. Another builds a state list animator that raises the view to the given
 * elevation when it is enabled and either not liftable or lifted, and keeps it flat otherwise. A
 * third applies a stateListAnimator set in XML or a style. A later call that sets an animator
 * replaces the one set before.
 */
package ui.appbar;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.R;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.internal.ThemeEnforcement;

@RequiresApi(21)
public class ViewCompatLollipop {
    /**
     * With a single attribute, its value sits at index 0 of the obtained TypedArray.
     */
    public static final int[] STATE_LIST_ATTRS = {
            android.R.attr.stateListAnimator
    };

    public static void setBoundsOutline(@NonNull View view) {
        // BOUNDS makes the shadow outline follow the view's full rectangle.
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void applyElevationStateAnimator(@NonNull View view, float elevation) {
        // The length comes from Material's app bar resource and is used for both animated changes;
        // the default state switches instantly.
        int elevationAnimDuration = view.getResources()
                .getInteger(R.integer.app_bar_elevation_anim_duration);
        // StateListAnimator uses the first added state that matches, so the
        // liftable-but-not-lifted entry must come before the plain enabled one, or an enabled
        // liftable view would always be raised.
        StateListAnimator stateListAnimator = new StateListAnimator();

        // Liftable but not lifted: no elevation.
        stateListAnimator.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        R.attr.state_liftable,
                        -R.attr.state_lifted
                },
                ObjectAnimator.ofFloat(
                        view,
                        "elevation",
                        new float[]{0.0F}
                ).setDuration(elevationAnimDuration)
        );

        // Enabled: elevated.
        stateListAnimator.addState(
                new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(
                        view,
                        "elevation",
                        new float[]{elevation}
                ).setDuration(elevationAnimDuration)
        );

        // Default state: no elevation.
        stateListAnimator.addState(
                new int[0],
                ObjectAnimator
                        .ofFloat(
                                view,
                                "elevation",
                                new float[]{0.0F}
                        )
                        .setDuration(0)
        );
        // This replaces any animator the view already had, including one set by
        // loadStateListAnimator.
        view.setStateListAnimator(stateListAnimator);
    }

    public static void loadStateListAnimator(
            @NonNull View view,
            AttributeSet attributeSet,
            int defStyleAttr,
            int defStyleRes
    ) {
        Context context = view.getContext();
        // defStyleAttr and defStyleRes supply the attribute when the XML does not set it.
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(
                context,
                attributeSet,
                STATE_LIST_ATTRS,
                defStyleAttr,
                defStyleRes
        );
        try {
            // Without the attribute, the view keeps its current animator.
            if (a.hasValue(0)) {
                view.setStateListAnimator(
                        AnimatorInflater.loadStateListAnimator(
                                context,
                                a.getResourceId(0, 0)
                        )
                );
            }
        } finally {
            // Recycling in finally releases the TypedArray even if inflating the animator throws.
            a.recycle();
        }
    }
}
