// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.utils;

import android.util.Log;

/** The engine's log, written to the Android log. */
public final class TTVideoEngineLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
