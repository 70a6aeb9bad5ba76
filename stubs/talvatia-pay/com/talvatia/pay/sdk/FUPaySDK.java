// Stand-in for the Talvatia pay SDK (com.talvatia.pay.sdk): see README "Stand-ins".
package com.talvatia.pay.sdk;

import android.app.Activity;

/**
 * A plain stand-in: no wallet app and no pay server can be reached here, so every payment is
 * answered as not made ("支付应用未安装"). It never reports a payment as made; only a test may, by
 * setting waitForTest and then calling finishForTest.
 */
public final class FUPaySDK {
    /** The answer to a started payment: success, the SDK's message and its code. */
    public interface PayResultCallback {
        void onPayResult(boolean success, String message, String code);
    }

    public static EnvType envType = EnvType.PRO;
    public static String wxAppId;
    public static boolean showResultView;
    /** Set by a test: the next payment waits for finishForTest instead of failing at once. */
    public static boolean waitForTest;
    private static PayResultCallback waiting;

    private FUPaySDK() {
    }

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    public static void initWXApi(String appId) {
        wxAppId = appId;
    }

    public static void setShowFUResultView(boolean show) {
        showResultView = show;
    }

    public static void startPayType(Activity activity, FUPayType type, FUPayParamModel model, PayResultCallback callback) {
        if (waitForTest) {
            waitForTest = false;
            waiting = callback;
            return;
        }
        callback.onPayResult(false, "支付应用未安装", "-1");
    }

    /** A test's own answer to the payment that waits for it. */
    public static void finishForTest(boolean success, String message, String code) {
        PayResultCallback callback = waiting;
        waiting = null;
        callback.onPayResult(success, message, code);
    }
}
