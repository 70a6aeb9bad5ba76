/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
    public String password;
}
