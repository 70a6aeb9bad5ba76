package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.PraiseHelper;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class OpenAppMarketMethod extends JsbMethod {
    @Override 
    public void handle(@Nullable Activity activity, @NotNull JSONObject input, @NotNull JsbCallback callback) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        PraiseHelper praiseHelper = PraiseHelper.INSTANCE;
        Intrinsics.checkNotNullParameter(activity, "activity");
        boolean isMiui = true;
        boolean openUrl = false;
        // Detect the ROM once by probing for the MIUI build class
        if (!DeviceRomInfo.initialized) {
            // If the class is absent, forName throws and checked keeps its earlier value.
            // initialized is still set, so the probe is never retried.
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
        // Example: on the detected ROM with an empty deep link, a praise request is sent but
        // openUrl stays false, so the page receives "open app market failed".
        if (DeviceRomInfo.checked) {
            String str = PraiseHelper.deepLink;
            if (!(str.length() == 0)) {
                openUrl = praiseHelper.openUrl(activity, str);
            } else {
                PraiseHelper.INSTANCE.sendPraiseRequest(activity, true);
            }
        } else {
            openUrl = praiseHelper.openUrl(activity, "market://details?id=com.ss.android.ugc.aweme");
        }
        if (openUrl) {
            CallbackHelper.success(callback, null, 0, null, 7, null);
        } else {
            CallbackHelper.failure(callback, "open app market failed", 0, null, 6, null);
        }
    }
}
