/*
 * Registers the app for HMS push and hands the outcome to TIMPushHuaWeiManager.callbackData as a
 * TIMPushErrorBean. Code 0 carries the token in the message field, and any other code carries
 * error text. overlayAgConnectConfig layers the bundled agconnect-services.json asset over the
 * context's AGConnect configuration. registerPush later reads client/app_id from that same
 * configuration, so the overlay must be applied first for the asset to supply the app id.
 * registerPush returns before the token is known, because the token is fetched on a separate
 * thread that reports back when done.
 */
package com.tencent.timpush.huawei;

import android.content.Context;

import com.tencent.timpush.TIMPushErrorBean;
import com.tencent.timpush.TIMPushLog;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.io.IOException;
import java.io.InputStream;

public class TIMPushHuaWeiRegistrar {
    public static final String TAG = "TIMPushHuaWeiRegistrar";

    /**
     * The stream is supplied lazily through get. If the asset can't be opened, the IOException is
     * logged at debug level and null is returned instead of being thrown.
     */
    public void overlayAgConnectConfig(Context context) {
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.overlayWith(new LazyInputStream(context) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    Log.d(TAG, "initPush exception: " + e);
                }
                return null;
            }
        });
    }

    public void registerPush(final Context context) {
        final TIMPushErrorBean errorBean = new TIMPushErrorBean();
        try {
            TIMPushLog.info(TAG, "Huawei request token start");
            // The result of turning push on is only logged. The token fetch below is started
            // without waiting for it, so a failure here doesn't stop a token from being reported.
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        // 订阅success
                        TIMPushLog.info(TAG, "huawei turnOnPush Complete");
                    } else {
                        // 订阅failed
                        TIMPushLog.error(TAG, "huawei turnOnPush failed: " + task.getException().getMessage());
                    }
                }
            });
            // Passed as the second argument of getToken together with the app id.
            final String category = "HCM";
            // errorBean is written only on this thread and is then passed to the manager once per
            // run. Any exception thrown in here other than ApiException never reaches the outer
            // catch, because that catch runs on the caller's thread.
            Thread getTokenThread = new Thread() {
                @Override
                public void run() {
                    try {
                        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                        String appId = config.getString("client/app_id");
                        // A missing or empty app id is reported as code -1 and returns before
                        // getToken is called. That return keeps the final callback below from
                        // firing a second time.
                        if (TextUtils.isEmpty(appId)) {
                            TIMPushLog.error(TAG, "Huawei appId is empty");
                            errorBean.setErrorCode(-1L);
                            errorBean.setErrorMessage("Huawei appId missing");
                            // 出错，通知业务侧
                            TIMPushHuaWeiManager.getInstance().callbackData(errorBean);
                            return;
                        }
                        String token = HmsInstanceId.getInstance(context).getToken(appId, category);
                        TIMPushLog.info(TAG, "Huawei get token success, tokenLength = " + (token == null ? 0 : token.length()));
                        // For example, a token "abc" gives code 0 with message "abc", while a null
                        // or empty token gives code -1 with "Huawei token is empty".
                        if (!TextUtils.isEmpty(token)) {
                            errorBean.setErrorCode(0L);
                            errorBean.setErrorMessage(token);
                        } else {
                            TIMPushLog.error(TAG, "Huawei token is empty");
                            errorBean.setErrorCode(-1L);
                            errorBean.setErrorMessage("Huawei token is empty");
                        }
                    } catch (ApiException e) {
                        TIMPushLog.error(TAG, "Huawei get token failed: " + e);
                        // The HMS status code becomes the error code as it stands, so callers can
                        // tell this case apart from the -1 codes used for local failures.
                        errorBean.setErrorCode(e.getStatusCode());
                        errorBean.setErrorMessage("Huawei token failed code=" + e.getStatusCode());
                    }
                    // 业务回调
                    TIMPushHuaWeiManager.getInstance().callbackData(errorBean);
                }
            };
            getTokenThread.start();
        } catch (final Exception e) {
            TIMPushLog.error(TAG, "registerPush exception = " + e);
            TIMPushErrorBean errorBeanEx = new TIMPushErrorBean();
            errorBeanEx.setErrorCode(-1L);
            errorBeanEx.setErrorMessage("Huawei register exception: " + e.getClass().getSimpleName());
            TIMPushHuaWeiManager.getInstance().callbackData(errorBeanEx);
        }
    }
}
