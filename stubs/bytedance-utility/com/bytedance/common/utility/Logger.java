// Stand-in for ByteDance's common utility Logger (not served): debug lines go to the Android log.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
