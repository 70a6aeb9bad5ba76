// Stand-in for the TRTC SDK's TRTCCloud (LiteAVSDK_TRTC, not available here): only the shared instance.
package com.tencent.trtc;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }
}
