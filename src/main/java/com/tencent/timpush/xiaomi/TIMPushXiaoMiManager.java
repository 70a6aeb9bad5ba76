package com.tencent.timpush.xiaomi;

import com.tencent.timpush.TIMPushVendorManager;

/** Hands the XiaoMi registrar's outcome to whoever asked for the token. */
public final class TIMPushXiaoMiManager extends TIMPushVendorManager {
    private static final TIMPushXiaoMiManager INSTANCE = new TIMPushXiaoMiManager();

    public static TIMPushXiaoMiManager getInstance() {
        return INSTANCE;
    }
}
