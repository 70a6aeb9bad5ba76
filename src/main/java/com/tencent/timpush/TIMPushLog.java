package com.tencent.timpush;

import android.util.Log;

/** The push registrars' log, written to the Android log. */
public final class TIMPushLog {
    private TIMPushLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
