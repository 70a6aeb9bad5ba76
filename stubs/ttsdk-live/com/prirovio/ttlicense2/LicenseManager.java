// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.ttlicense2;

/** The licence check. There is no licence here, so every feature is refused (1 would grant it). */
public final class LicenseManager {
    public static final int REFUSED = 0;
    private static final LicenseManager INSTANCE = new LicenseManager();

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public int checkFeatureAuth(String module, String feature) {
        return REFUSED;
    }
}
