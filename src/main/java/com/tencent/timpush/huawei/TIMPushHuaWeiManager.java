package com.tencent.timpush.huawei;

import com.tencent.timpush.TIMPushVendorManager;

/** Hands the HuaWei registrar's outcome to whoever asked for the token. */
public final class TIMPushHuaWeiManager extends TIMPushVendorManager {
    private static final TIMPushHuaWeiManager INSTANCE = new TIMPushHuaWeiManager();

    public static TIMPushHuaWeiManager getInstance() {
        return INSTANCE;
    }
}
