package helper;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Helpers for views shown over the whole window.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * Asks for the window insets again once the view is attached, so the inset listeners set on
     * its children while it was built see the status and navigation bars.
     */
    public static void onViewAttached(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
