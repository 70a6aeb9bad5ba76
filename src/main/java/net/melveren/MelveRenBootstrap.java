/*
 * Creates the single MelveRenManager and registers it with TTNetInit only once: every init entry
 * point is synchronized and returns early once initialized is set.
 */
package net.melveren;

import android.app.Application;

import com.bytedance.ttnet.TTNetInit;

public class MelveRenBootstrap {

    public static boolean initialized;

    public static MelveRenManager manager;

    /**
     * Not synchronized; returns null until an init method has run.
     */
    public static MelveRenManager getManager() {
        return manager;
    }

    public static synchronized void init(final Application application) {
        // A null config gives MelveRenManager its defaults.
        initWithConfig(application, null);
    }

    public static synchronized void initWithConfig(final Application application,
                                                   MelveRenConfig config) {
        if (initialized) {
            return;
        }
        // The flag is set before the manager is built, so if construction or registration throws,
        // later init calls still return without retrying.
        initialized = true;
        manager = new MelveRenManager(config);
        TTNetInit.tryInitBizMelveRen(application.getApplicationContext(), application, manager);
    }

    /**
     * To support the cookie manager initialization, provide this api.
     */
    public static synchronized void initWithCookieOption(final Application application, boolean needInitCookie) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Only the cookie flag is set, so QUIC settings come from cloud control and no redirect
        // config is given.
        MelveRenConfig.MelveRenConfigBuilder melveRenConfigBuilder = new MelveRenConfig.MelveRenConfigBuilder();
        melveRenConfigBuilder.setNeedInitCookieManager(needInitCookie);
        manager = new MelveRenManager(melveRenConfigBuilder.build());
        TTNetInit.tryInitBizMelveRen(application.getApplicationContext(), application, manager);
    }
}
