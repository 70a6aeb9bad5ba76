// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.globalsettings;

import org.json.JSONObject;

/** The SDK's settings from its settings server; none is reached here, so there are none. */
public final class GlobalSdkParams {
    private static final GlobalSdkParams INSTANCE = new GlobalSdkParams();
    private JSONObject settings;

    public static GlobalSdkParams getInstance() {
        return INSTANCE;
    }

    public JSONObject getSettings() {
        return settings;
    }
}
