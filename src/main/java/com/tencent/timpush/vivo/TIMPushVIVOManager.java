package com.tencent.timpush.vivo;

import com.tencent.timpush.TIMPushVendorManager;

/** Hands the VIVO registrar's outcome to whoever asked for the token. */
public final class TIMPushVIVOManager extends TIMPushVendorManager {
    private static final TIMPushVIVOManager INSTANCE = new TIMPushVIVOManager();

    public static TIMPushVIVOManager getInstance() {
        return INSTANCE;
    }
}
