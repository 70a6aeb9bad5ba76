/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
}
