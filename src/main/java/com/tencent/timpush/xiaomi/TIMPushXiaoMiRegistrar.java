/*
 * Starts MiPushClient registration with the app id and key. Only an exception thrown by that call
 * is reported here, to TIMPushXiaoMiManager with code -1 and the exception's class name. A
 * successful registration is not reported from this class.
 */
package com.tencent.timpush.xiaomi;

import android.content.Context;

import com.tencent.timpush.TIMPushErrorBean;
import com.tencent.timpush.TIMPushLog;

import com.xiaomi.mipush.sdk.MiPushClient;

public class TIMPushXiaoMiRegistrar {
    public static final String TAG = "TIMPushXiaoMiRegistrar";

    public void registerPush(Context context, String appId, String appKey) {
        try {
            // Registration finishes asynchronously inside the client library.
            MiPushClient.registerPush(context, appId, appKey);
        } catch (final Exception e) {
            TIMPushLog.error(TAG, "registerPush exception = " + e);
            TIMPushErrorBean errorBean = new TIMPushErrorBean();
            errorBean.setErrorCode(-1L);
            errorBean.setErrorMessage("Xiaomi register exception: " + e.getClass().getSimpleName());
            TIMPushXiaoMiManager.getInstance().callbackData(errorBean);
        }
    }

    public void onStatusCode(int statusCode) {

    }
}
