/*
 * JavaScript-bridge handler that asks whether an app is available on the device and, if it is,
 * closes the hosting activity with a result.
 */
package app.webview.methods;

import android.app.Activity;
import android.content.Intent;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.utils.MelreVanAvailability;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CheckDouyinInstalledMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
        } else if (MelreVanAvailability.INSTANCE.getAvailableChannel(activity, "123") != MelreVanAvailability.Availability.UNAVAILABLE) {
            // Success goes to the page before the activity finishes. The result is RESULT_OK (-1),
            // with extra code 101 for whoever started this activity.
            CallbackHelper.success(callback, null, 0, null, 7, null);
            Intent intent = new Intent();
            intent.putExtra("code", 101);
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            // Absence still goes through the success path, with this message and the value 2,
            // rather than through failure.
            CallbackHelper.success(callback, "dou yin not installed", 2, null, 4, null);
        }
    }
}
