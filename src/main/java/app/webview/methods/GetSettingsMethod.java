/*
 * Bridge handler that returns the cached configuration JSON for a merchant ID and app ID taken
 * from the page, and it needs no activity. A non-empty cache entry is parsed and sent as success
 * data. An empty entry yields a success message, and a parse error becomes a failure.
 */
package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import settings.SettingsManager;

public final class GetSettingsMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String optString = input.optString("app_id");
        String optString2 = input.optString("merchant_id");
        SettingsManager settingsManager = SettingsManager.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(optString2, "merchantId");
        Intrinsics.checkNotNullExpressionValue(optString, "appId");
        // optString turns missing keys into empty strings, so the lookup never receives null IDs.
        String cachedConfigInfo = settingsManager.getCachedConfigInfo(optString2, optString);
        try {
            // A null cache value would also throw inside this try and be reported as "data parse
            // error".
            if (cachedConfigInfo.length() != 0) {
                CallbackHelper.success(callback, null, 0, new JSONObject(cachedConfigInfo), 3, null);
                return;
            }
        } catch (Exception unused) {
            callback.onFailure("data parse error", 0, null);
            return;
        }
        // Reached only when the cached string is empty. If onSuccess itself throws, the exception
        // is turned into a failure call.
        JsbCallback bridgeCallback = callback;
        try {
            bridgeCallback.onSuccess("settings is empty", 0, null);
        } catch (Exception unused) {
            callback.onFailure("data parse error", 0, null);
        }
    }
}
