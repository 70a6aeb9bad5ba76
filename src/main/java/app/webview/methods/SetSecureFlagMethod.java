/*
 * Bridge handler that switches the window's secure flag at the page's request, running the change
 * on the UI thread and answering from there.
 */
package app.webview.methods;

import android.app.Activity;
import android.view.Window;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SetSecureFlagMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable final Activity activity, @NotNull final JSONObject input, @NotNull final JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Defaults to true when missing, which takes the branch that clears the flag.
        final boolean optBoolean = input.optBoolean("enable", true);
        if (activity != null) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it, so the callback may fire after handle returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                    if (optBoolean) {
                        // enable=true clears the flag and enable=false adds it. A null window
                        // skips the change, but success is still reported.
                        Window window = activity.getWindow();
                        if (window != null) {
                            window.clearFlags(8192);
                        }
                    } else {
                        Window window2 = activity.getWindow();
                        if (window2 != null) {
                            window2.addFlags(8192);
                        }
                    }
                    CallbackHelper.success(callback, null, 0, null, 7, null);
                }
            });
        } else {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
        }
    }
}
