// Stand-in for the OPPO (heytap) push SDK: no push service here; a registration id is issued for this app only on an OPPO, realme or OnePlus device (Build.MANUFACTURER) and with an app key and secret.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public final class HeytapPushManager {
    private static Context context;
    private static ICallBackResultService callback;
    private static String registerId;

    private HeytapPushManager() {
    }

    public static void init(Context appContext, boolean debug) {
        context = appContext.getApplicationContext();
    }

    public static boolean isSupportPush(Context appContext) {
        return Arrays.asList("oppo", "realme", "oneplus").contains(Build.MANUFACTURER.toLowerCase());
    }

    public static void register(Context appContext, String appKey, String appSecret, ICallBackResultService service) {
        callback = service;
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            registerId = null;
            service.onRegister(-2, null, appContext.getPackageName(), "");
            return;
        }
        String seed = "heytap/" + appContext.getPackageName() + "/" + appKey;
        registerId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        getRegister();
    }

    public static void getRegister() {
        if (callback != null && context != null) {
            callback.onRegister(registerId == null ? -2 : 0, registerId, context.getPackageName(), "");
        }
    }

    public static void requestNotificationPermission() {
    }
}
