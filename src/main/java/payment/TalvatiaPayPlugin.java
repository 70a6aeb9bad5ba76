/*
 * Bridges a Flutter method channel to a native payment SDK and runs at most one payment at a time.
 * onMethodCall dispatches getSdkInfo, initialize and pay. startPay validates the arguments, fills
 * a parameter model, stores the caller's Result in pendingResult and starts the SDK. The SDK
 * callback is posted to the main thread, where reportResult answers that Result only if it is
 * still the pending one. Activity lifecycle events and detach events can end the wait first with
 * an unconfirmed or detached error, and a late SDK callback is then only logged.
 */
package payment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPaySDK;
import com.talvatia.pay.sdk.FUPayType;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Registered as a channel handler and also as an application-wide activity lifecycle listener. It
 * therefore sees pause and resume of every activity and filters them against the bound one.
 */
public final class TalvatiaPayPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, Application.ActivityLifecycleCallbacks {

    public static final String TAG = "TalvatiaPayNative";

    /**
     * The activity currently bound through ActivityAware. It is null between detach and reattach,
     * and pay is then rejected with NO_ACTIVITY.
     */
    public Activity activity;

    public Application application;

    public MethodChannel channel;

    // Set when the payment activity went to the background while a payment was pending.
    public boolean callbackPending;

    /**
     * Result of the one payment in flight; non-null means busy. Each path that answers it clears
     * this field before answering.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Main-looper handler used to move SDK callbacks onto the platform thread before a Result is
     * answered.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "com.goldsphere/talvatia_pay");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        Application application = (Application) binding.getApplicationContext();
        this.application = application;
        // Lifecycle callbacks registered here are removed again in onDetachedFromEngine.
        application.registerActivityLifecycleCallbacks(this);
        Log.i(TAG, "bridge_attached sdkVersion=2.2.0-202605290");
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Any waiting Dart call gets ACTIVITY_DETACHED before the channel is torn down.
        cancelPending();
        this.activity = null;
        this.channel.setMethodCallHandler(null);
        this.channel = null;
        this.application.unregisterActivityLifecycleCallbacks(this);
        this.application = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change only clears the activity. Unlike onDetachedFromActivity, it
        // leaves a pending payment open.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        cancelPending();
        this.activity = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            String method = call.method;
            if (method.equals("getSdkInfo")) {
                // Touching the SDK class makes a missing or broken SDK surface here as a
                // LinkageError, which the catch below reports as SDK_ERROR.
                Class.forName(FUPaySDK.class.getName());
                HashMap map = new HashMap();
                map.put("platform", "android");
                map.put("sdkVersion", "2.2.0-202605290");
                result.success(map);
                return;
            }
            if (method.equals("initialize")) {
                // Environment changes are refused with BUSY while a payment is pending.
                if (this.pendingResult != null) {
                    result.error("BUSY", "Payment flow is active", null);
                    return;
                }
                Object environment = call.argument("environment");
                if (environment instanceof Integer && ((Integer) environment).intValue() >= 0 && ((Integer) environment).intValue() <= 2) {
                    // The integer indexes this array: 0 is PRO, 1 is DEV and 2 is UAT. The range
                    // check keeps the index in bounds, and a non-Integer value is rejected.
                    FUPaySDK.setPayEnvType(new EnvType[]{EnvType.PRO, EnvType.DEV, EnvType.UAT}[((Integer) environment).intValue()]);
                    result.success(null);
                    return;
                } else {
                    result.error("INVALID_ARGUMENT", "environment must be 0, 1 or 2", null);
                    return;
                }
            }
            if (method.equals("pay")) {
                startPay(call, result);
            } else {
                result.notImplemented();
            }
        } catch (Exception | LinkageError e) {
            // Reached by argument errors from requireArg and the amount check, by
            // NumberFormatException from Long.parseLong (an IllegalArgumentException, so logged as
            // ARGUMENT), and by SDK exceptions and linkage errors.
            Log.w(TAG, "bridge_exception kind=" + (e instanceof LinkageError ? "LINKAGE" : e instanceof IllegalArgumentException ? "ARGUMENT" : "SDK"));
            // If the failure happened after startPay stored this Result, the slot is freed. Later
            // pay calls are then not refused as BUSY, and a late SDK callback is ignored.
            if (this.pendingResult == result) {
                this.pendingResult = null;
            }
            result.error("SDK_ERROR", "Payment SDK could not complete the request", null);
        }
    }

    /**
     * Busy and activity checks run before any argument is read, and pendingResult is set only
     * after all validation. A rejected call therefore never blocks the next one.
     */
    private void startPay(final MethodCall call, final MethodChannel.Result result) {
        Log.i(TAG, "pay_received");
        if (this.pendingResult != null) {
            Log.w(TAG, "pay_rejected reason=BUSY");
            result.error("BUSY", "Payment flow is active", null);
            return;
        }
        final Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "pay_rejected reason=NO_ACTIVITY");
            result.error("NO_ACTIVITY", "No foreground activity", null);
            return;
        }
        String payType = requireArg(call, "payType");
        String channelCode = requireArg(call, "channelCode");
        // Each supported payType must come with its own channelCode. A mismatched pair leaves the
        // flag false and ends in INVALID_ARGUMENT.
        boolean isWxMiniProgram = "WeAppletPay".equals(payType);
        if (isWxMiniProgram) {
            isWxMiniProgram = "talvatia_wx_app".equals(channelCode);
        }
        boolean isAliPayJl = "AliPayJL".equals(payType);
        if (isAliPayJl) {
            isAliPayJl = "talvatia_alipay_app".equals(channelCode);
        }
        String env = requireArg(call, "env");
        // Here env is a string, unlike the integer in initialize. "0" selects PRO and "1" selects
        // DEV; any other value, including "2", is rejected.
        if ((isWxMiniProgram || isAliPayJl) && ("0".equals(env) || "1".equals(env))) {
            final FUPayParamModel model = new FUPayParamModel();
            model.mchntCd = requireArg(call, "mchntCd");
            model.orderId = requireArg(call, "orderId");
            model.orderDate = requireArg(call, "orderDate");
            // Long.parseLong throws on input such as "12.50", and the check below rejects "0" or
            // "-5". Both end in the catch as ARGUMENT and are answered with SDK_ERROR.
            long orderAmt = Long.parseLong(requireArg(call, "amt"));
            model.orderAmt = orderAmt;
            if (orderAmt <= 0) {
                throw new IllegalArgumentException();
            }
            model.order_token = requireArg(call, "token");
            model.goodsName = requireArg(call, "goodsName");
            model.goodsDetail = requireArg(call, "goodsDesc");
            model.backNotifyUrl = requireArg(call, "backNotifyUrl");
            model.orderTmStart = requireArg(call, "orderTmStart");
            model.orderTmEnd = requireArg(call, "orderTmEnd");
            model.topTitleName = "订单支付";
            // The SDK query dialog is hidden only for the AliPayJL flow.
            model.isHideQueryDialog = isAliPayJl;
            if (isWxMiniProgram) {
                // miniProgramType is read and checked only for the mini-program flow, and must be
                // "0", "1" or "2".
                String miniProgramType = requireArg(call, "miniProgramType");
                if (!"0".equals(miniProgramType) && !"1".equals(miniProgramType) && !"2".equals(miniProgramType)) {
                    throw new IllegalArgumentException();
                }
                model.miniprogramType = miniProgramType;
                FUPaySDK.initWXApi(requireArg(call, "wxAppId"));
            }
            FUPaySDK.setPayEnvType("1".equals(env) ? EnvType.DEV : EnvType.PRO);
            // Only the Integer 1 enables the SDK result page. A missing value, 0 or a non-Integer
            // value disables it.
            FUPaySDK.setShowFUResultView(Integer.valueOf(1).equals(call.argument("showResultPage")));
            // Marks the plugin busy and clears any stale background flag just before the SDK
            // starts, so the next pause of this activity counts toward this payment.
            this.pendingResult = result;
            this.callbackPending = false;
            // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
            // changes.
            final long startedAt = SystemClock.elapsedRealtime();
            Log.i(TAG, "sdk_start type=" + (isWxMiniProgram ? "WX_MINI_PROGRAM" : "ALIPAYJL")
                    + " env=" + ("1".equals(env) ? "DEV" : "PRO")
                    + " tokenPresent=" + !model.order_token.isEmpty());
            // postResult forwards the callback together with the captured result, so reportResult
            // can tell whether this payment is still current.
            FUPaySDK.startPayType(activity, isWxMiniProgram ? FUPayType.WX_MINI_PROGRAM : FUPayType.ALIPAYJL, model,
                    (success, message, code) -> postResult(startedAt, result, success, message, code));
        } else {
            Log.w(TAG, "pay_rejected reason=INVALID_ARGUMENT");
            result.error("INVALID_ARGUMENT", "Unsupported payment type or environment", null);
        }
    }

    public final void postResult(final long startedAtElapsedMs, final MethodChannel.Result result, final boolean success, final String message, final String code) {
        // Hops to the main thread. The arguments are passed in the order reportResult expects.
        this.mainHandler.post(() -> reportResult(code, message, success, startedAtElapsedMs, result));
    }

    public final void reportResult(String code, String message, boolean success, long startedAtElapsedMs, MethodChannel.Result result) {
        // Code and message are reduced for the log line, while the raw message is still returned
        // to Dart in the error details.
        String sdkCode = MessageClassifier.sanitizeCode(code);
        String reason = MessageClassifier.classifyError(message);
        Log.i(TAG, "sdk_callback success=" + success + " sdkCode=" + sdkCode + " reason=" + reason
                + " elapsedMs=" + (SystemClock.elapsedRealtime() - startedAtElapsedMs)
                + " ignored=" + (this.pendingResult != result));
        // Only the result of the payment that is still pending is answered.
        if (this.pendingResult == result) {
            // Cleared before answering, so a later pay call or lifecycle event sees no pending
            // payment.
            this.pendingResult = null;
            if (success) {
                result.success(null);
            } else {
                // Failure details carry the sanitized code, the classifier label and the raw SDK
                // message. For example, code "-2" with a message containing "cancel" gives sdkCode
                // "-2" and reason CANCEL_RELATED.
                HashMap map = new HashMap();
                map.put("sdkCode", sdkCode);
                map.put("reason", reason);
                map.put("sdkMessage", message);
                result.error("PAYMENT_FAILED", "Payment SDK reported failure or cancellation", map);
            }
        }
    }

    /**
     * Returns the argument only if it is a String with non-whitespace content. Null, a number or "
     * " logs only the key name and throws, and onMethodCall turns that into SDK_ERROR.
     */
    public final String requireArg(MethodCall call, String key) {
        Object argument = call.argument(key);
        String string = argument instanceof String ? (String) argument : null;
        if (string != null && string.trim().length() != 0) {
            return string;
        }
        Log.w(TAG, "argument_missing field=" + key);
        throw new IllegalArgumentException("Missing payment argument");
    }

    /**
     * Called on engine and activity detach. The waiting Dart call is told to query the order, and
     * an SDK callback arriving later is only logged because its Result no longer matches.
     */
    public final void cancelPending() {
        if (this.pendingResult != null) {
            Log.w(TAG, "sdk_wait_finished reason=ACTIVITY_DETACHED");
            MethodChannel.Result result = this.pendingResult;
            this.pendingResult = null;
            result.error("ACTIVITY_DETACHED", "Query the original order", null);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Only a pause of the bound activity during a pending payment sets callbackPending; pauses
        // of other activities are ignored.
        if (activity == this.activity && this.pendingResult != null) {
            this.callbackPending = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Coming back to the activity without an SDK callback ends the wait with an unconfirmed result.
        if (activity == this.activity) {
            // The wait ends only if a pause was recorded first. A resume without a preceding
            // pause, or after the SDK callback already cleared pendingResult, does nothing.
            if (this.callbackPending) {
                if (this.pendingResult != null) {
                    Log.i(TAG, "sdk_wait_finished reason=ACTIVITY_RESUMED_WITHOUT_CALLBACK");
                    MethodChannel.Result result = this.pendingResult;
                    this.pendingResult = null;
                    this.callbackPending = false;
                    // PAYMENT_UNCONFIRMED tells Dart the outcome is unknown and the original order
                    // must be queried.
                    result.error("PAYMENT_UNCONFIRMED", "Query the original order", null);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
}
