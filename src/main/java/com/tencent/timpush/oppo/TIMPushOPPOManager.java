package com.tencent.timpush.oppo;

import com.tencent.timpush.TIMPushVendorManager;

/** Hands the OPPO registrar's outcome to whoever asked for the token. */
public final class TIMPushOPPOManager extends TIMPushVendorManager {
    private static final TIMPushOPPOManager INSTANCE = new TIMPushOPPOManager();

    public static TIMPushOPPOManager getInstance() {
        return INSTANCE;
    }
}
