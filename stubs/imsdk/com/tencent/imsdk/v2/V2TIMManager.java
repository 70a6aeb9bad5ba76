// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, not on a public registry).
// There is no IM server here: experimental API calls are answered with an error.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** The server's time in seconds: with no IM server, this machine's clock. */
    public long getServerTime() {
        return System.currentTimeMillis() / 1000;
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if (callback != null) {
            callback.onError(-1, "IM SDK stand-in: no IM service for " + api);
        }
    }
}
