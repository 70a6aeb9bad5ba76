// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.LiteavLog: writes to android.util.Log.
package com.tencent.liteav.base.util;

import android.util.Log;

public final class LiteavLog {
    private LiteavLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Logs under the resolved tag, naming the class, the message formatted from fmt. */
    public static void i(String resolvedTag, String className, String fmt, Object... args) {
        Log.i(resolvedTag, className + ": " + String.format(fmt, args));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable error) {
        Log.w(tag, msg, error);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }
}
