// Stand-in for the Xiaomi push SDK: no push service here; a registration id is issued for this app only on a Xiaomi or Redmi device (Build.MANUFACTURER) and with an app id and key.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MiPushClient {
    private static String regId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("appId and appKey are required");
        }
        boolean supported = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.MANUFACTURER);
        String seed = "mipush/" + context.getPackageName() + "/" + appId;
        regId = supported ? UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "") : null;
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
