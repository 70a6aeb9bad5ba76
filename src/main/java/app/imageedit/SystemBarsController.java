/*
 * Makes an Activity's status and navigation bars transparent with light appearance off and lets
 * content draw behind them. Later it puts back the colors and light-appearance flags it saved.
 * hideSystemBars and restoreSystemBars are paired through barsHidden and four saved fields: hide
 * fills them and restore applies then clears them. Both methods do nothing when the context is not
 * an Activity or has no window.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SystemBarsController {
    public final Context context;
    /**
     * Saved values are null before the first hide and after each restore. Null means there is
     * nothing to put back.
     */
    public Integer savedStatusBarColor;
    public Integer savedNavigationBarColor;
    public Boolean savedLightStatusBars;
    public Boolean savedLightNavigationBars;
    public boolean barsHidden;

    public SystemBarsController(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void hideSystemBars() {
        Context context2 = this.context;
        Activity activity = context2 instanceof Activity ? (Activity) context2 : null;
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());

        Intrinsics.checkNotNullExpressionValue(insetsController, "getInsetsController(...)");

        // Original bar state is saved only once until restored
        if (!this.barsHidden) {
            // Calling hide twice before a restore keeps the first snapshot, so restore returns to
            // the look from before any hide rather than to transparent bars.
            this.savedStatusBarColor = Integer.valueOf(window.getStatusBarColor());
            this.savedNavigationBarColor = Integer.valueOf(window.getNavigationBarColor());
            this.savedLightStatusBars = insetsController.isAppearanceLightStatusBars();
            this.savedLightNavigationBars = insetsController.isAppearanceLightNavigationBars();
            this.barsHidden = true;
        }

        // Lets window content extend behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Bar colors are set to 0 and light appearance is turned off on every call, even when the
        // snapshot was already taken.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);
    }

    public final void restoreSystemBars() {
        Context context2 = this.context;
        Activity activity = context2 instanceof Activity ? (Activity) context2 : null;
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Without an earlier hide there is no snapshot, so restore returns here. This also makes a
        // second restore a no-op.
        if (!this.barsHidden) {
            return;
        }

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        Intrinsics.checkNotNullExpressionValue(insetsController, "getInsetsController(...)");

        Integer num = this.savedStatusBarColor;
        // Each saved value is applied only if it is present.
        if (num != null) {
            int intValue = num.intValue();
            window.setStatusBarColor(intValue);
        }

        Integer num2 = this.savedNavigationBarColor;
        if (num2 != null) {
            int intValue2 = num2.intValue();
            window.setNavigationBarColor(intValue2);
        }

        Boolean bool = this.savedLightStatusBars;
        if (bool != null) {
            insetsController.setAppearanceLightStatusBars(bool);
        }

        Boolean bool2 = this.savedLightNavigationBars;
        if (bool2 != null) {
            insetsController.setAppearanceLightNavigationBars(bool2);
        }

        // Clearing the snapshot and the flag lets the next hide capture fresh values.
        this.savedStatusBarColor = null;
        this.savedNavigationBarColor = null;
        this.savedLightStatusBars = null;
        this.savedLightNavigationBars = null;
        this.barsHidden = false;
    }
}
