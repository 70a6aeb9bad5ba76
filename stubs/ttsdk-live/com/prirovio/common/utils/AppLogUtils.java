// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.utils;

/** Whether the AppLog SDK is in the app: it is not, here. */
public final class AppLogUtils {
    public static boolean isAppLogExist() {
        return false;
    }
}
