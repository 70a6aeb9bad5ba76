/*
 * Bridge handler that lets the page switch interception of the back button on or off in its
 * container activity.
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

public final class SetNativeCloseMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        // Only the presence of the key matters; a call without it gets plain success and changes
        // nothing.
        if (input.has("disableNativeClose")) {
            // Values that are neither a boolean nor a "true"/"false" string read as false, which
            // turns interception off.
            boolean optBoolean = input.optBoolean("disableNativeClose");
            if (activity instanceof H5ContainerCallback) {
                ((H5ContainerCallback) activity).setInterceptBackPressed(optBoolean);
                // Success goes straight to the callback here, with message "success" and 1, not
                // through CallbackHelper.
                callback.onSuccess("success", 1, null);
            } else {
                callback.onFailure("can not handle", 0, null);
            }
            return;
        }
        CallbackHelper.success(callback, null, 0, null, 7, null);
    }
}
