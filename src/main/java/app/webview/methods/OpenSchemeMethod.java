/*
 * Bridge handler that opens a URL from the page with a VIEW intent. It shares the one-time ROM
 * probe and its static DeviceRomInfo flags with OpenAppMarketMethod. On the detected ROM, market
 * details links are swapped for PraiseHelper's deep link, or for a praise request when no deep
 * link is set. Every outcome reaches the page through the callback.
 */
package app.webview.methods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.PraiseHelper;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class OpenSchemeMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        // A missing url yields an empty string, which is still parsed and launched; any exception
        // from that surfaces as a failure in openUrl.
        String optString = input.optString("url");
        boolean isMiui = true;
        // Detect the ROM once by probing for the MIUI build class
        if (!DeviceRomInfo.initialized) {
            // Same probe as in OpenAppMarketMethod; whichever handler runs first sets the shared
            // flags for both.
            try {
                Class<?> cls = Class.forName("miui.os.Build");
                Intrinsics.checkNotNullExpressionValue(cls, "clz");
                String name = cls.getName();
                Intrinsics.checkNotNullExpressionValue(name, "clz.name");
                if (!(name.length() > 0)) {
                    isMiui = false;
                }
                DeviceRomInfo.checked = isMiui;
            } catch (Exception unused) {
            }
            DeviceRomInfo.initialized = true;
        }
        // Label used only in the not-null checks below.
        String str = "appScheme";
        if (DeviceRomInfo.checked) {
            Intrinsics.checkNotNullExpressionValue(optString, str);
            // Market links are replaced by the deep link on this ROM
            if (StringsKt.startsWith(optString, "market://details", false)) {
                PraiseHelper praiseHelper = PraiseHelper.INSTANCE;
                // Without a deep link, the praise request replaces opening and success is reported
                // with no URL launched. OpenAppMarketMethod reports failure in the same case.
                if (PraiseHelper.deepLink.length() == 0) {
                    praiseHelper.sendPraiseRequest(activity, true);
                    CallbackHelper.success(callback, null, 0, null, 7, null);
                    return;
                }
                optString = PraiseHelper.deepLink;
            } else {
                Intrinsics.checkNotNullExpressionValue(optString, str);
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(optString, str);
        }
        openUrl(activity, optString, callback);
    }

    /**
     * Builds an ACTION_VIEW intent for the parsed URI and starts it. Any exception, such as no
     * activity able to handle the URI, is reported as a failure whose message is the full stack
     * trace.
     */
    public final void openUrl(Activity activity, String str, JsbCallback callback) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            intent.setAction("android.intent.action.VIEW");
            activity.startActivity(intent);
            CallbackHelper.success(callback, null, 0, null, 7, null);
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            Intrinsics.checkNotNullExpressionValue(stackTraceString, "Log.getStackTraceString(e)");
            CallbackHelper.failure(callback, stackTraceString, 0, null, 6, null);
        }
    }
}
