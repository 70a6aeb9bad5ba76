// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.env;

import com.prirovio.common.applog.IAppLogEngine;

/** The SDK's environment: what the app registered with it. Nothing is registered here. */
public final class Env {
    private static IAppLogEngine appLogClient;

    public static IAppLogEngine getAppLogClient() {
        return appLogClient;
    }
}
