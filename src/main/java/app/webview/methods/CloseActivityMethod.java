/*
 * Bridge handler that closes the hosting activity and passes a code and message from the page back
 * as its result.
 */
package app.webview.methods;

import android.app.Activity;
import android.content.Intent;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CloseActivityMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        // The page's callback fires before the activity is finished.
        CallbackHelper.success(callback, null, 0, null, 7, null);
        // code defaults to 1 when it is missing or not a number, and msg defaults to an empty
        // string, so the result intent always carries both extras.
        int optInt = input.optInt("code", 1);
        String optString = input.optString("msg");
        Intent intent = new Intent();
        intent.putExtra("code", optInt);
        intent.putExtra("msg", optString);
        // The result is always RESULT_OK; the page's meaning travels only in the code extra.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
