/*
 * Tests the pay method channel end to end through DartPlayer: getSdkInfo and initialize, the
 * argument checks on pay, and the ways a pay call still waiting for the SDK answer ends. The SDK
 * class is driven and observed through its static fields. waitForTest holds a payment open until
 * finishForTest answers it, and envType, wxAppId and showResultView show what the plugin passed
 * on. aliPay builds a full set of pay arguments and aliPayWith overrides single keys of it.
 * errorCode reduces a reply to its error code and fails when the call succeeded.
 */
package com.solvavia.goldsphere;

import android.os.Looper;

import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPaySDK;

import io.flutter.plugin.common.FlutterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** com.goldsphere/talvatia_pay as MainActivity registers it, over the pay SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TalvatiaPayPluginTest {
    private static final String CHANNEL = "com.goldsphere/talvatia_pay";

    /**
     * Each listed string key gets its own name plus -value, e.g. orderId-value. amt is the whole
     * number 1999 as a string, and env is the string 1.
     */
    private static Map<String, Object> aliPay() {
        Map<String, Object> args = new HashMap<>();
        args.put("payType", "AliPayJL");
        args.put("channelCode", "talvatia_alipay_app");
        args.put("env", "1");
        for (String key : new String[]{"mchntCd", "orderId", "orderDate", "token", "goodsName", "goodsDesc", "backNotifyUrl", "orderTmStart", "orderTmEnd"}) {
            args.put(key, key + "-value");
        }
        args.put("amt", "1999");
        return args;
    }

    /**
     * Posts the call and blocks until its reply arrives.
     */
    private static String errorCode(DartPlayer dart, String method, Object args) throws Exception {
        return errorCode(DartPlayer.await(dart.post(CHANNEL, method, args)));
    }

    /**
     * Environment 2 selects UAT. The number 3 is rejected, and so is an environment sent as a
     * string.
     */
    @Test
    public void sdkInfoAndInitializeSetTheEnvironment() throws Exception {
        DartPlayer dart = new DartPlayer();
        Map<?, ?> info = (Map<?, ?>) dart.invoke(CHANNEL, "getSdkInfo", null);
        assertEquals("android", info.get("platform"));
        Map<String, Object> args = new HashMap<>();
        args.put("environment", 2);
        assertNull(dart.invoke(CHANNEL, "initialize", args));
        assertEquals(EnvType.UAT, FUPaySDK.envType);
        args.put("environment", 3);
        assertEquals("INVALID_ARGUMENT", errorCode(dart, "initialize", args));
        args.put("environment", "1");
        assertEquals("INVALID_ARGUMENT", errorCode(dart, "initialize", args));
    }

    /**
     * Without waitForTest the SDK answers at once with code -1, reported as APP_NOT_INSTALLED.
     * After a pay with env "1", the SDK environment is DEV.
     */
    @Test
    public void payWithTheStandInIsNeverMade() throws Exception {
        Map<?, ?> details = null;
        try {
            new DartPlayer().invoke(CHANNEL, "pay", aliPay());
            fail();
        } catch (FlutterException e) {
            assertEquals("PAYMENT_FAILED", e.code);
            details = (Map<?, ?>) e.details;
        }
        assertEquals("APP_NOT_INSTALLED", details.get("reason"));
        assertEquals("-1", details.get("sdkCode"));
        assertEquals(EnvType.DEV, FUPaySDK.envType);
    }

    /**
     * Arguments come as key, value pairs laid over aliPay(); an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> aliPayWith(Object... keysAndValues) {
        Map<String, Object> args = aliPay();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    /**
     * A channel code that does not match the pay type, or an env other than 1, gives
     * INVALID_ARGUMENT. A blank token, a zero or fractional amount, or a miniProgramType of 3
     * gives SDK_ERROR.
     */
    @Test
    public void payArgumentChecks() throws Exception {
        DartPlayer dart = new DartPlayer();
        assertEquals("INVALID_ARGUMENT", errorCode(dart, "pay", aliPayWith("channelCode", "talvatia_wx_app")));
        assertEquals("INVALID_ARGUMENT", errorCode(dart, "pay", aliPayWith("env", "2")));
        assertEquals("SDK_ERROR", errorCode(dart, "pay", aliPayWith("token", "  ")));
        assertEquals("SDK_ERROR", errorCode(dart, "pay", aliPayWith("amt", "0")));
        assertEquals("SDK_ERROR", errorCode(dart, "pay", aliPayWith("amt", "12.5")));
        Object[] wx = {"payType", "WeAppletPay", "channelCode", "talvatia_wx_app", "wxAppId", "wx-app"};
        Map<String, Object> args = aliPayWith(wx);
        args.put("miniProgramType", "3");
        assertEquals("SDK_ERROR", errorCode(dart, "pay", args));
        // None of the failed checks leaves a payment pending.
        args.put("miniProgramType", "2");
        // showResultPage as the number 1 turns the result view on, while the string "1" leaves it
        // off.
        args.put("showResultPage", 1);
        assertEquals("PAYMENT_FAILED", errorCode(dart, "pay", args));
        assertEquals("wx-app", FUPaySDK.wxAppId);
        assertTrue(FUPaySDK.showResultView);
        args.put("showResultPage", "1");
        assertEquals("PAYMENT_FAILED", errorCode(dart, "pay", args));
        assertFalse(FUPaySDK.showResultView);
    }

    /**
     * DartPlayer.result throws FlutterException for an error envelope; an answer with no error
     * fails the test.
     */
    private static String errorCode(ByteBuffer[] reply) {
        try {
            DartPlayer.result(reply);
        } catch (FlutterException e) {
            return e.code;
        }
        throw new AssertionError("answered success");
    }

    /**
     * While the first pay is held open, a second pay and initialize both answer BUSY and the first
     * reply has not yet arrived. After the SDK answers with a failure, initialize works again.
     */
    @Test
    public void aPendingPaymentMakesOthersBusyUntilTheSdkAnswers() throws Exception {
        DartPlayer dart = new DartPlayer();
        FUPaySDK.waitForTest = true;
        AtomicReference<ByteBuffer[]> pending = dart.post(CHANNEL, "pay", aliPay());
        assertEquals("BUSY", errorCode(dart, "pay", aliPay()));
        Map<String, Object> env = new HashMap<>();
        env.put("environment", 0);
        assertEquals("BUSY", errorCode(dart, "initialize", env));
        assertNull(pending.get());
        FUPaySDK.finishForTest(false, "用户取消", "PAY-9");
        try {
            DartPlayer.result(DartPlayer.await(pending));
            fail();
        } catch (FlutterException e) {
            assertEquals("PAYMENT_FAILED", e.code);
            assertEquals("REDACTED", ((Map<?, ?>) e.details).get("sdkCode"));
            assertEquals("CANCEL_RELATED", ((Map<?, ?>) e.details).get("reason"));
        }
        assertNull(dart.invoke(CHANNEL, "initialize", env));
    }

    /**
     * A held pay ends in success, with a null result, once finishForTest reports success.
     */
    @Test
    public void onlyTheTestsOwnAnswerMakesAPayment() throws Exception {
        DartPlayer dart = new DartPlayer();
        FUPaySDK.waitForTest = true;
        AtomicReference<ByteBuffer[]> pending = dart.post(CHANNEL, "pay", aliPay());
        FUPaySDK.finishForTest(true, "", "0");
        assertNull(DartPlayer.result(DartPlayer.await(pending)));
    }

    /**
     * Pausing and resuming the activity while a pay is held ends that pay as PAYMENT_UNCONFIRMED.
     */
    @Test
    public void returningWithoutAnAnswerLeavesThePaymentUnconfirmed() throws Exception {
        DartPlayer dart = new DartPlayer();
        FUPaySDK.waitForTest = true;
        AtomicReference<ByteBuffer[]> pending = dart.post(CHANNEL, "pay", aliPay());
        dart.controller.pause().resume();
        assertEquals("PAYMENT_UNCONFIRMED", errorCode(DartPlayer.await(pending)));
        // A late SDK answer no longer reaches the finished call.
        FUPaySDK.finishForTest(true, "", "0");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroying the activity ends a held pay with ACTIVITY_DETACHED. On a second activity that is
     * finishing, a new pay answers NO_ACTIVITY.
     */
    @Test
    public void closingTheActivityEndsThePendingPaymentAndLaterPaysHaveNoActivity() throws Exception {
        DartPlayer dart = new DartPlayer();
        FUPaySDK.waitForTest = true;
        AtomicReference<ByteBuffer[]> pending = dart.post(CHANNEL, "pay", aliPay());
        dart.controller.pause().stop().destroy();
        assertEquals("ACTIVITY_DETACHED", errorCode(DartPlayer.await(pending)));
        DartPlayer finishing = new DartPlayer();
        finishing.controller.get().finish();
        assertEquals("NO_ACTIVITY", errorCode(finishing, "pay", aliPay()));
    }
}
