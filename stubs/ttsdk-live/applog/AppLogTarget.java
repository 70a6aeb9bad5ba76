// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package applog;

import com.prirovio.common.applog.AppLogWrapper;

import org.json.JSONObject;

/** The live SDK's AppLog reporter, found by reflection: hands each event to AppLogWrapper. */
public final class AppLogTarget {
    private static void reportAPPLog(String event, JSONObject params) {
        AppLogWrapper.onEventV3(event, params);
    }
}
