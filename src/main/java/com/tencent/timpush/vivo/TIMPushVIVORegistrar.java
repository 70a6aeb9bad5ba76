/*
 * Registers with the vivo PushClient through a chain of asynchronous steps. It initialises the
 * client with a config that agrees to the privacy statement, checks support, turns push on, and on
 * state 0 requests the registration id. Each branch ends by passing the same captured errorBean to
 * TIMPushVIVOManager.callbackData. Code 0 carries the id in the message; any other code carries
 * error text.
 */
package com.tencent.timpush.vivo;

import android.content.Context;

import com.tencent.timpush.TIMPushErrorBean;
import com.tencent.timpush.TIMPushLog;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

public class TIMPushVIVORegistrar {
    public static final String TAG = "TIMPushVIVORegistrar";

    public void registerPush(final Context context) {
        final TIMPushErrorBean errorBean = new TIMPushErrorBean();
        try {
            TIMPushLog.info(TAG, "VIVO request token start");
            // Initialisation must come before isSupport and turnOnPush, which both go through the
            // same PushClient instance.
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(pushConfig);

            if (PushClient.getInstance(context).isSupport()) {
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // Only state 0 goes on to fetch the registration id. Any other state is
                        // reported as the error code as it stands.
                        if (state == 0) {
                        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String s) {
                                TIMPushLog.info(TAG, "VIVO get token success, tokenLength = " + (s == null ? 0 : s.length()));
                                // For example, "abc" gives code 0 with message "abc", while null
                                // or "" gives -1 with "VIVO token empty".
                                if (s == null || s.length() == 0) {
                                    errorBean.setErrorCode(-1L);
                                    errorBean.setErrorMessage("VIVO token empty");
                                } else {
                                    errorBean.setErrorCode(0L);
                                    errorBean.setErrorMessage(s);
                                }
                                // 业务回调
                                TIMPushVIVOManager.getInstance().callbackData(errorBean);
                            }

                            @Override
                            public void onFail(Integer code) {
                                // A null failure code becomes -1 so the unboxing to long can't
                                // throw. For example, code 5 gives "VIVO getRegId failed code=5".
                                long errorCode = code == null ? -1L : code;
                                TIMPushLog.error(TAG, "get token failed, code: " + errorCode);
                                // 出错，通知业务侧
                                errorBean.setErrorCode(errorCode);
                                errorBean.setErrorMessage("VIVO getRegId failed code=" + errorCode);
                                // 业务回调
                                TIMPushVIVOManager.getInstance().callbackData(errorBean);
                            }
                        });
                        } else {
                            TIMPushLog.error(TAG, "onStateChanged: " + state);
                            // 出错，通知业务侧
                            errorBean.setErrorCode(state);
                            errorBean.setErrorMessage("VIVO turnOnPush failed code=" + state);
                            // 业务回调
                            TIMPushVIVOManager.getInstance().callbackData(errorBean);
                        }
                    }
                });
            } else {
                TIMPushLog.error(TAG, "not support vivo push");
                errorBean.setErrorCode(-1L);
                errorBean.setErrorMessage("VIVO push not supported");
                TIMPushVIVOManager.getInstance().callbackData(errorBean);
            }
        } catch (final Exception e) {
            TIMPushLog.error(TAG, "registerPush exception = " + e);
            errorBean.setErrorCode(-1L);
            errorBean.setErrorMessage("VIVO register exception: " + e.getClass().getSimpleName());
            TIMPushVIVOManager.getInstance().callbackData(errorBean);
        }
    }
}
