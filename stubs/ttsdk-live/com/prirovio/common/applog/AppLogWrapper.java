// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.applog;

import android.util.Log;

import org.json.JSONObject;

/** The SDK's way to the AppLog event service. There is no AppLog here: events go to the Android log, and no user or device id is known. */
public final class AppLogWrapper {
    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLogWrapper", event + " " + params);
    }

    public static String getUserUniqueID() {
        return null;
    }

    public static String getDid() {
        return null;
    }
}
