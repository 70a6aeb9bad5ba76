package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import jd0.m0_2;

import v9.b3_2;
import v9.p5_2;

public final class SystemBarsController {
    public final Context context;
    public Integer savedStatusBarColor;
    public Integer savedNavigationBarColor;
    public Boolean savedLightStatusBars;
    public Boolean savedLightNavigationBars;
    public boolean barsHidden;

    public SystemBarsController(Context context) {
        m0_2.p(context, "context");
        this.context = context;
    }

    /**
     * Does nothing when the context is not an Activity or has no window.
     */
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

        p5_2 insetsController = b3_2.b(window, window.getDecorView());

        m0_2.o(insetsController, "getInsetsController(...)");

        // Original bar state is saved only once until restored
        if (!this.barsHidden) {
            this.savedStatusBarColor = Integer.valueOf(window.getStatusBarColor());
            this.savedNavigationBarColor = Integer.valueOf(window.getNavigationBarColor());
            this.savedLightStatusBars = insetsController.f();
            this.savedLightNavigationBars = insetsController.e();
            this.barsHidden = true;
        }

        // Lets the content draw behind the bars, which are made fully transparent with
        // dark-content flags off.
        b3_2.d(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        insetsController.i(false);
        insetsController.h(false);
    }

    /**
     * Does nothing unless hideSystemBars ran since the last restore. A second restore therefore
     * cannot reapply stale values.
     */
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
        if (!this.barsHidden) {
            return;
        }

        p5_2 insetsController = b3_2.b(window, window.getDecorView());
        m0_2.o(insetsController, "getInsetsController(...)");

        // A saved value that is still null is skipped, and that part of the current window state
        // is left as it is.
        Integer num = this.savedStatusBarColor;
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
            insetsController.i(bool);
        }

        Boolean bool2 = this.savedLightNavigationBars;
        if (bool2 != null) {
            insetsController.h(bool2);
        }

        // Clearing the saved state lets the next hideSystemBars capture the window's colors
        // afresh.
        this.savedStatusBarColor = null;
        this.savedNavigationBarColor = null;
        this.savedLightStatusBars = null;
        this.savedLightNavigationBars = null;
        this.barsHidden = false;
    }
}
