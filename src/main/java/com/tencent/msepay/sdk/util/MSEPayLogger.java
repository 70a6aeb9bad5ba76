/*
 * info and debug both check one static reportLog flag, which stays true until init sets it.
 */
package com.tencent.msepay.sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK log to logcat; init with reportLog false silences it.
 */
public final class MSEPayLogger {
    private static boolean reportLog = true;

    private MSEPayLogger() {
    }

    /**
     * Can be called again at any time to turn logging on or off.
     */
    public static void init(Context context, boolean reportLog) {
        MSEPayLogger.reportLog = reportLog;
    }

    public static void info(String tag, String msg) {
        if (reportLog) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (reportLog) {
            Log.d(tag, msg);
        }
    }
}
