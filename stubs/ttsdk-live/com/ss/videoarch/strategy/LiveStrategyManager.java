// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.ss.videoarch.strategy;

import android.content.Context;

import org.json.JSONObject;

import provider.BundleListener;

/**
 * The live strategy engine. No strategy server is reached here, so it holds no strategies, has
 * nothing to tell its app-info listener and answers every query (f) with "".
 */
public final class LiveStrategyManager {
    private static final LiveStrategyManager INSTANCE = new LiveStrategyManager();

    public static LiveStrategyManager P() {
        return INSTANCE;
    }

    public void N(Context context, JSONObject initParams) {
    }

    public void j(BundleListener listener) {
    }

    public void start() {
    }

    public String f(int scene, int type, String key, JSONObject filter) {
        return "";
    }
}
