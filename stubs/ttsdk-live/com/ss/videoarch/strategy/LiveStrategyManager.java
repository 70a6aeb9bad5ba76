// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.ss.videoarch.strategy;

import android.content.Context;

import org.json.JSONObject;

import provider.BundleListener;

/**
 * The live strategy engine: keeps its init parameters and app-info listener. No strategy server is
 * reached here, so it holds no strategies and answers every query (f) with "".
 */
public final class LiveStrategyManager {
    private static final LiveStrategyManager INSTANCE = new LiveStrategyManager();
    private Context context;
    private JSONObject initParams;
    private BundleListener bundleListener;
    private boolean started;

    public static LiveStrategyManager P() {
        return INSTANCE;
    }

    public void N(Context context, JSONObject initParams) {
        this.context = context;
        this.initParams = initParams;
    }

    public void j(BundleListener listener) {
        bundleListener = listener;
    }

    public void start() {
        started = true;
    }

    public String f(int scene, int type, String key, JSONObject filter) {
        return "";
    }
}
