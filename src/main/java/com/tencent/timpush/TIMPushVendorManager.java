package com.tencent.timpush;

/**
 * Where a vendor registrar hands its outcome: to the callback that asked for the token, once.
 */
public class TIMPushVendorManager {
    public interface Callback {
        void onResult(TIMPushErrorBean bean);
    }

    private Callback callback;

    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void callbackData(TIMPushErrorBean bean) {
        Callback target;
        synchronized (this) {
            target = callback;
            callback = null;
        }
        if (target != null) {
            target.onResult(bean);
        } else {
            TIMPushLog.info("TIMPushVendorManager", "no one waits for code " + bean.getErrorCode());
        }
    }
}
