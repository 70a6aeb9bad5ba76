/* Stand-in for the video SDK's AppLog holder (com.prirovio.common.applog): no events are reported;
   they go to the Android log, and no user or device id is known. */
package com.prirovio.common.applog;

import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

import org.json.JSONObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AppLogWrapper {
    private static final HashMap<String, Object> customHeaders = new HashMap<>();

    private static final IAppLogInstance INSTANCE = headers -> {
        customHeaders.putAll(headers);
        Log.d("AppLogWrapper", "custom headers now " + customHeaders);
    };

    public static IAppLogInstance getAppLogInstance() {
        return INSTANCE;
    }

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
