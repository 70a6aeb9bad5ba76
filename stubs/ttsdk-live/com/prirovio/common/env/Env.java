// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.env;

import android.content.Context;

import com.prirovio.common.applog.IAppLogEngine;

/** The SDK's environment: what the app registered with it. Nothing is registered here. */
public final class Env {
    private static IAppLogEngine appLogClient;
    private static String appID;
    private static Context applicationContext;
    private static final Config CONFIG = new Config();

    /** The app's registration details. */
    public static final class Config {
        private String appChannel;

        public String getAppChannel() {
            return appChannel;
        }
    }

    public static IAppLogEngine getAppLogClient() {
        return appLogClient;
    }

    public static String getAppID() {
        return appID;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
