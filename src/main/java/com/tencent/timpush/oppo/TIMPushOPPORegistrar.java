/*
 * Registers with HeytapPushManager and turns the SDK's asynchronous onRegister result into a
 * TIMPushErrorBean delivered to TIMPushOPPOManager.callbackData. registerPush initialises the SDK
 * and checks device support, then registers with the app key and secret, passing callbackService
 * so the token arrives later in onRegister. An unsupported device or an exception during setup is
 * reported right away with code -1. The callback's other methods only log what they receive.
 */
package com.tencent.timpush.oppo;

import android.content.Context;

import com.tencent.timpush.TIMPushErrorBean;
import com.tencent.timpush.TIMPushLog;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class TIMPushOPPORegistrar {
    public static final String TAG = "TIMPushOPPORegistrar";

    /**
     * Handed to HeytapPushManager.register, so the SDK, not this class, decides when these methods
     * run.
     */
    public ICallBackResultService callbackService = new ICallBackResultService() {
        @Override
        public void onRegister(int responseCode, String s, String packageName, String miniPackageName) {
            TIMPushLog.info(TAG, "onRegister responseCode: " + responseCode + ", tokenLength: " + (s == null ? 0 : s.length()) + ", packageName: " + packageName + ", miniPackageName" + miniPackageName);
            TIMPushErrorBean errorBean = new TIMPushErrorBean();
            // A non-zero response code is checked first, so it is reported even if a token string
            // also arrives. For example, code 0 with an empty token gives -1 "OPPO token empty",
            // and code 0 with "xyz" gives code 0 with message "xyz".
            if (responseCode != 0) {
                // 出错，通知业务侧
                errorBean.setErrorCode(responseCode);
                errorBean.setErrorMessage("OPPO register failed code=" + responseCode);
            } else if (s == null || s.length() == 0) {
                errorBean.setErrorCode(-1L);
                errorBean.setErrorMessage("OPPO token empty");
            } else {
                errorBean.setErrorCode(0L);
                errorBean.setErrorMessage(s);
            }
            // 业务回调
            TIMPushOPPOManager.getInstance().callbackData(errorBean);
        }

        @Override
        public void onUnRegister(int responseCode, String packageName, String miniProgramPkg) {
            TIMPushLog.info(TAG, "onUnRegister responseCode: " + responseCode + ", packageName: " + packageName + ", miniProgramPkg" + miniProgramPkg);
        }

        @Override
        public void onGetPushStatus(int responseCode, int i) {
            TIMPushLog.info(TAG, "onGetPushStatus code: " + responseCode + " status: " + i);
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int i) {
            TIMPushLog.info(TAG, "onGetNotificationStatus code: " + responseCode + " status: " + i);
        }

        @Override
        public void onError(int responseCode, String message, String packageName, String miniProgramPkg) {
            TIMPushLog.info(TAG, "onError code: " + responseCode + " message: " + message + ", packageName: " + packageName + ", miniProgramPkg" + miniProgramPkg);
        }

        @Override
        public void onSetPushTime(int responseCode, String s) {
            TIMPushLog.info(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + s);
        }
    };

    public void registerPush(String appKey, String appSecret, final Context context) {
        TIMPushErrorBean errorBean = new TIMPushErrorBean();
        try {
            TIMPushLog.info(TAG, "OPPO request token start");
            // Initialisation comes before isSupportPush and register, both of which use the SDK
            // state it sets up.
            HeytapPushManager.init(context, false);

            if (HeytapPushManager.isSupportPush(context)) {
                HeytapPushManager.register(context, appKey, appSecret, callbackService);
                // Notification permission is requested only on supported devices, right after
                // registration is started. It does not wait for onRegister.
                HeytapPushManager.requestNotificationPermission();
            } else {
                TIMPushLog.error(TAG, "not support oppo push");
                errorBean.setErrorCode(-1L);
                errorBean.setErrorMessage("OPPO push not supported");
                TIMPushOPPOManager.getInstance().callbackData(errorBean);
            }
        } catch (Exception e) {
            // Only failures thrown synchronously by init, the support check or the register call
            // land here. Later registration failures come through onRegister.
            TIMPushLog.error(TAG, "registerPush exception: " + e);
            errorBean.setErrorCode(-1L);
            errorBean.setErrorMessage("OPPO register exception: " + e.getClass().getSimpleName());
            TIMPushOPPOManager.getInstance().callbackData(errorBean);
        }
    }

    /**
     * Unlike registerPush, this has no try/catch, so any exception from the SDK call propagates to
     * the caller.
     */
    public void retryRegister() {
        TIMPushLog.debug(TAG, "retry oppo");
        HeytapPushManager.getRegister();
    }
}
