/*
 * Bridge handler that shows or hides the container's title bar as the page asks.
 */
package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.webview.H5ContainerCallback;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ShowTitleBarMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A missing need_show reads as false, so a bare call hides the title bar.
        boolean optBoolean = input.optBoolean("need_show", false);
        // A null activity also fails this check, so it gets "can not handle" rather than the
        // "context is null" used elsewhere.
        if (activity instanceof H5ContainerCallback) {
            ((H5ContainerCallback) activity).setTitleBarVisible(optBoolean);
            CallbackHelper.success(callback, null, 0, null, 7, null);
            return;
        }
        callback.onFailure("can not handle", 0, null);
    }
}
