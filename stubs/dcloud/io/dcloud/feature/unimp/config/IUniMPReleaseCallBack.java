/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    /** code 1: released; any other code: failed, with the reason in data. */
    void onCallBack(int code, Object data);
}
