/* Stand-in for the video SDK's AppLog holder (com.prirovio.common.applog): no events are reported. */
package com.prirovio.common.applog;

import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

import java.util.HashMap;

public class AppLogWrapper {
    private static final HashMap<String, Object> customHeaders = new HashMap<>();

    private static final IAppLogInstance INSTANCE = headers -> {
        customHeaders.putAll(headers);
        Log.d("AppLogWrapper", "custom headers now " + customHeaders);
    };

    public static IAppLogInstance getAppLogInstance() {
        return INSTANCE;
    }
}
