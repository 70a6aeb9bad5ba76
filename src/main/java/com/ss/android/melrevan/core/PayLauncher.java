/*
 * Launches an outer payment request. The constructor parses the caller's string map into a
 * PayParams record and asks for SDK settings. startPay then builds a PayRequest in payOrder, sends
 * an entrance event, and runs a duplicate-order check under the InterceptionUtils lock. If the
 * check passes, innerCallback is stored in MelreVanGlobals and MelreVanEntranceActivity is opened
 * with a JSON copy of the enriched parameters. If it fails, notifyResult sends code 103 through
 * innerCallback, which passes it to the caller's callback and reports it.
 */
package com.ss.android.melrevan.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;
import com.ss.android.melrevan.api.IMelreVanResultCallback;
import com.ss.android.melrevan.base.ActivityStackHolder;
import com.ss.android.melrevan.base.AppLogHolder;
import com.ss.android.melrevan.base.AppLogger;
import com.ss.android.melrevan.base.DeviceInfo;
import com.ss.android.melrevan.base.PayRequest;
import com.ss.android.melrevan.bean.MapStringLookup;
import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.InterceptionUtils;
import com.ss.android.melrevan.utils.Md5Util;
import com.ss.android.melrevan.utils.MelreVanAvailability;
import com.ss.android.melrevan.utils.RomDetector;

import app.melrevan.entrance.ActivityUtils;
import app.melrevan.report.MelreVanReporter;

import settings.InterceptConf;
import settings.SdkSettings;
import settings.SettingsManager;
import settings.PayRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PayLauncher {
    /**
     * Used to read package data and window rotation and to start the entrance page; when null,
     * those steps fall back to empty values and no page is opened.
     */
    public final Activity activity;
    public final boolean showLoading;
    /**
     * Caller's raw order parameters; may be null, in which case buildPayParams and buildTokenValue
     * return empty results.
     */
    public final Map<String, String> payParams;
    /**
     * When true, buildPayParams adds mchid, token, pay_source and version keys.
     */
    public final boolean outerBdpay;

    /**
     * Built as a default PayParams when the map is null or empty, so payInfo itself is never null.
     */
    public final PayParams payInfo;
    /**
     * Assigned only in startPay; before that it is null, so initLoginInfo run from the constructor
     * sees no order.
     */
    public PayRequest payOrder;
    /**
     * Settings for the partner and app ids, filled lazily from SettingsManager and still null if
     * none are found.
     */
    public SdkSettings loginInfo;

    public final IMelreVanResultCallback resultCallback;

    /**
     * Field initializers run before this body, so innerCallback already exists when initLoginInfo
     * is called.
     */
    public PayLauncher(Activity activity,
                       Map<String, String> payParams,
                       IMelreVanResultCallback resultCallback,
                       boolean showLoading,
                       boolean outerBdpay) {
        this.activity = activity;
        this.payParams = payParams;
        this.resultCallback = resultCallback;
        this.showLoading = showLoading;
        this.outerBdpay = outerBdpay;
        PayParams info;
        // An empty map is treated like null and gives a default PayParams.
        if (payParams != null && !payParams.isEmpty()) {
            info = new PayParams();
            PayParams.parser.populate(info, new MapStringLookup(payParams));
        } else {
            info = new PayParams();
        }
        this.payInfo = info;
        // payOrder is still null during construction, so this call only triggers the settings
        // fetch.
        initLoginInfo();
    }

    /**
     * Requests settings for the partner, app and prepay ids. Once an order with extras exists, it
     * writes login_opt into those extras: the cached settings value, or 1 when no settings are
     * found.
     */
    public final void initLoginInfo() {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        PayRequestParams requestParams = new PayRequestParams(payInfo.partnerId, payInfo.appId, payInfo.prepayId);
        SettingsManager.INSTANCE.fetchSettings(activity, requestParams, true, null);
        PayRequest request = payOrder;
        Map<String, Object> extras = request != null ? request.extras : null;
        // Skipped when there is no order yet or the order has no extras map.
        if (extras != null) {
            if (loginInfo == null) {
                loginInfo = SettingsManager.INSTANCE.getSettings(payInfo.partnerId, payInfo.appId);
            }
            int value;
            SdkSettings settings = loginInfo;
            if (settings != null) {
                value = settings.loginOpt;
            } else {
                value = 1;
            }
            extras.put("login_opt", value);
        }
    }

    /**
     * Result sink passed to the entrance flow through MelreVanGlobals or called directly by
     * notifyResult. The caller's callback runs first, before the reporting that follows.
     */
    public final IMelreVanResultCallback innerCallback = new IMelreVanResultCallback() {
        @Override
        public void onResult(Map<String, String> map) {
            IMelreVanResultCallback callback = resultCallback;
            if (callback != null) {
                callback.onResult(map);
            }

            // A missing resultCode or errorMsg gives a null value, which JSONObject.put treats as
            // removing the key.
            JSONObject eventParams = new JSONObject();
            safePut(eventParams, "code", map.get("resultCode"));
            safePut(eventParams, "msg", map.get("errorMsg"));
            MelreVanReporter.INSTANCE.sendEvent(payOrder, "out_wallet_rd_dy_pay_result_callback", eventParams, -1L);
            if (loginInfo == null) {
                loginInfo = SettingsManager.INSTANCE.getSettings(payInfo.partnerId, payInfo.appId);
            }

            SdkSettings settings = loginInfo;
            // Flushes only when real-time reporting is enabled in the settings and a logger has
            // been registered.
            if (settings != null && settings.optSettings.applogRealTimeReport) {
                AppLogger logger = AppLogHolder.logger;
                if (logger != null) {
                    logger.flush();
                }
            }

        }
    };

    /**
     * Uses the same three keys that innerCallback reads, so locally made results, such as the
     * duplicate block, are reported the same way as results coming back from the entrance flow.
     */
    public final void notifyResult(String resultCode, String errorMsg, String extraParams) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("resultCode", resultCode);
        paramMap.put("errorMsg", errorMsg);
        paramMap.put("extraParams", extraParams);
        innerCallback.onResult(paramMap);
    }

    /**
     * Returns a copy of payParams plus package name, app name, source tag and an sdk_ext JSON
     * holding caller_info with a signed device fingerprint. When payParams is null the fingerprint
     * is still computed, but an empty map is returned.
     */
    public final Map<String, String> buildPayParams() {
        JSONObject sdkExt = new JSONObject();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        String deviceId = deviceInfo.getOrCreateDeviceId();
        String idForInitTime = deviceInfo.getOrCreateDeviceId();
        // The first 13 characters of the device id hold its creation time
        String initTime = idForInitTime.length() >= 13 ? idForInitTime.substring(0, 13) : "";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String packageName = packageNameOf(this.activity);
        String appName = getAppName(this.activity);
        // The sign is the MD5 of device id, init time, timestamp, package name and app name,
        // joined in that order and followed by a fixed salt. Changing any field or the order
        // changes the sign.
        String sign = Md5Util.md5(deviceId + initTime + timestamp + packageName + appName + "YOUR_RISK_INFO_SALT");
        JSONObject callerInfo = new JSONObject();
        safePut(callerInfo, "outer_did", deviceId);
        safePut(callerInfo, "outer_did_init_time", initTime);
        safePut(callerInfo, "timestamp", timestamp);
        safePut(callerInfo, "package_name", packageName);
        safePut(callerInfo, "app_name", appName);
        safePut(callerInfo, "sign", sign);
        safePut(sdkExt, "caller_info", callerInfo);
        String sdkExtString = sdkExt.toString();
        Map<String, String> params = this.payParams;
        if (params != null) {
            Map<String, String> result = new LinkedHashMap<>(params);
            // mchid copies partnerid, or is empty when partnerid is absent; token is the JSON
            // built by buildTokenValue.
            if (this.outerBdpay) {
                // Any exception here, for example from buildTokenValue, is swallowed, and the keys
                // already put stay in the map.
                try {
                    String partnerId = result.get("partnerid");
                    result.put("mchid", partnerId == null ? "" : partnerId);
                    result.put("token", this.buildTokenValue());
                    result.put("pay_source", "outer_bdpay");
                    result.put("melrevan_version", "5");
                    result.put("version", "5");
                } catch (Exception ignored) {
                }
            }

            // These keys are put after the copy, so they overwrite caller keys with the same
            // names.
            result.put("pkgName", packageNameOf(this.activity));
            result.put("appName", getAppName(this.activity));
            // appId here is the global source tag, not payInfo.appId.
            String appId = MelreVanGlobals.sourceTag;
            result.put("appId", appId != null ? appId : "");
            result.put("sdk_ext", sdkExtString);
            return result;
        }

        return new LinkedHashMap<>();
    }

    /**
     * Copies payParams, replaces sign with its URL-encoded form, adds outer_did and serializes the
     * map as JSON. If payParams has no sign entry, the encode call throws; buildPayParams catches
     * that.
     */
    public final String buildTokenValue() throws UnsupportedEncodingException {
        Map<String, String> params = this.payParams;
        if (params != null) {
            Map<String, String> tokenMap = new LinkedHashMap<>(params);
            // URL-encoding turns, for example, "a+b=" into "a%2Bb%3D".
            String sign = URLEncoder.encode(tokenMap.get("sign"), "UTF-8");
            tokenMap.put("sign", sign);
            tokenMap.put("outer_did", DeviceInfo.INSTANCE.getOrCreateDeviceId());
            String token = ActivityUtils.safeJsonObject(tokenMap).toString();
            if (token != null) {
                return token;
            }
        }

        return "";
    }

    /**
     * Collects report fields, creates and stores the PayRequest, and checks for a duplicate. It
     * then either blocks the call and reports code 103, or registers innerCallback and opens the
     * entrance page.
     */
    public final void startPay() {
        String partnerId = "";
        String appId = "";
        Map<String, Object> reportParams = new LinkedHashMap<>();
        Map<String, String> params = payParams;
        boolean isDuplicated = false;
        // With null payParams, partnerId and appId stay empty and reportParams gets no entries.
        if (params != null) {
            partnerId = params.get("partnerid");
            if (partnerId == null) {
                partnerId = "";
            }

            appId = params.get("appid");
            if (appId == null) {
                appId = "";
            }

            reportParams.put("outer_pkg_name", packageNameOf(activity));
            reportParams.put("outer_app_name", getAppName(activity));
            String prepayId = params.get("prepayid");
            reportParams.put("prepay_id", prepayId == null ? "" : prepayId);
            String isAutoMateX = params.get("is_auto_mate_x");
            reportParams.put("is_auto_mate_x", isAutoMateX == null ? "" : isAutoMateX);
            reportParams.put("outer_sdk_version", "1.1.0.6");
            reportParams.put("outer_did", DeviceInfo.INSTANCE.getOrCreateDeviceId());

            // Holds a Display rotation constant from 0 to 3; any missing object or exception gives
            // 0.
            int rotation;
            try {
                Activity current = activity;
                if (current != null) {
                    WindowManager windowManager = current.getWindowManager();
                    if (windowManager != null) {
                        Display display = windowManager.getDefaultDisplay();
                        if (display != null) {
                            rotation = display.getRotation();
                        } else {
                            rotation = 0;
                        }
                    } else {
                        rotation = 0;
                    }
                } else {
                    rotation = 0;
                }
            } catch (Exception e) {
                rotation = 0;
            }

            reportParams.put("window_rotation", rotation);
        }

        // Untyped copy of every parameter entry, used as the order parameters of the PayRequest.
        Map orderParams = new LinkedHashMap<>();
        Map<String, String> sourceParams = payParams;
        if (sourceParams != null) {
            for (Map.Entry<String, String> entry : sourceParams.entrySet()) {
                orderParams.put(entry.getKey(), entry.getValue());
            }
        }

        // The first non-empty id wins, checked in this order: prepayId, then preEntrustwebId, then
        // payscoreApplyToken.
        PayParams info = payInfo;
        String orderId;
        if (info.prepayId.length() > 0) {
            orderId = info.prepayId;
        } else if (info.preEntrustwebId.length() > 0) {
            orderId = info.preEntrustwebId;
        } else if (info.payscoreApplyToken.length() > 0) {
            orderId = info.payscoreApplyToken;
        } else {
            orderId = "";
        }

        if (orderId == null || orderId.length() == 0) {
            orderId = null;
        }

        // Without an order id, the id is the current millis followed by a random 0 to 9999 with no
        // padding. For example, millis 1000 and random 42 give "100042".
        String requestId = orderId == null
                ? "" + System.currentTimeMillis() + new SecureRandom().nextInt(10000)
                : orderId;

        // Stored in payOrder before any reporting, so innerCallback and later initLoginInfo calls
        // see this order.
        PayRequest request = payOrder = new PayRequest(requestId, partnerId, appId, "outer_pay", System.currentTimeMillis(), orderParams, reportParams);
        MelreVanReporter reporter = MelreVanReporter.INSTANCE;
        reporter.collectAppInfo(activity);
        JSONObject entranceParams = new JSONObject();
        safePut(entranceParams, "rom_version", RomDetector.INSTANCE.getRomVersion());
        reporter.sendEvent(request, "out_wallet_cashier_client_entrance_in", entranceParams, -1L);

        // Locking the shared InterceptionUtils instance keeps the read, compare and write of
        // lastOrderTimeMap together for callers that take the same lock.
        InterceptionUtils interceptionUtils = InterceptionUtils.instance;
        PayParams orderInfo = payInfo;
        synchronized (interceptionUtils) {
            try {
                SdkSettings settings = SettingsManager.INSTANCE.getSettings(orderInfo.partnerId, orderInfo.appId);
                int intervalSeconds;
                InterceptConf interceptConf;
                if (settings != null && (interceptConf = settings.interceptConf) != null) {
                    intervalSeconds = interceptConf.duplicatedOrderTime;
                } else {
                    intervalSeconds = 0;
                }
                // Example: duplicatedOrderTime 3 gives 3000 ms. A value of 0, a negative value, or
                // missing settings keep the 1000 ms default.
                long interval = 1000L;
                long configuredInterval = intervalSeconds * 1000L;
                if (configuredInterval > 0L) {
                    interval = configuredInterval;
                }
                // The key joins partner id and app id, so every order of the same merchant app
                // shares one timer whatever its prepay id.
                String orderKey = orderInfo.partnerId + orderInfo.appId;
                // elapsedRealtime does not jump when the wall clock is changed, so the window is
                // measured in boot time.
                long now = SystemClock.elapsedRealtime();
                Long lastOrderTime = InterceptionUtils.lastOrderTimeMap.get(orderKey);
                // With no earlier record the last time counts as 0, so elapsed equals time since
                // boot.
                if (lastOrderTime == null) {
                    lastOrderTime = 0L;
                }
                long elapsed = now - lastOrderTime;
                boolean tooSoon = elapsed < interval;
                boolean entranceOpen = false;
                // Looks for a live MelreVanEntranceActivity instance on the tracked activity
                // stack.
                Iterator<Activity> iterator = ActivityStackHolder.INSTANCE.getActivityStack().iterator();
                while (iterator.hasNext()) {
                    if (MelreVanEntranceActivity.class.equals(iterator.next().getClass())) {
                        entranceOpen = true;
                        break;
                    }
                }
                // Blocked when the same order comes again within the interval,
                // or within 8 seconds while the entrance page is still open
                if (tooSoon || entranceOpen && elapsed < 8000L) {
                    isDuplicated = true;
                } else {
                    // Only accepted orders update the timestamp, so blocked calls do not extend
                    // the window. Example: interval 1000 ms and elapsed 5000 ms is blocked while
                    // the entrance page is open and accepted here otherwise.
                    InterceptionUtils.lastOrderTimeMap.put(orderKey, now);
                }
            } catch (Throwable throwable) {
                // Any failure inside the check lets the order through.
                String message = "isDuplicatedOrder error: " + throwable.getStackTrace();
                isDuplicated = false;
            }
        }

        if (isDuplicated) {
            MelreVanReporter blockReporter = MelreVanReporter.INSTANCE;
            PayRequest order = payOrder;
            JSONObject blockParams = new JSONObject();
            Long invokeDuration = null;
            // invokeDuration is how many ms after the active order this one was created. With no
            // active order it stays null, and the key is left out of blockParams.
            PayRequest current = PayRequest.current;
            if (current != null) {
                long currentCreateTime = current.createTime;
                PayRequest ownOrder = payOrder;
                if (ownOrder != null) {
                    invokeDuration = ownOrder.createTime - currentCreateTime;
                }
            }
            safePut(blockParams, "invoke_duration", invokeDuration);
            blockReporter.sendEvent(order, "out_wallet_cashier_client_duplicated_block", blockParams, -1L);
            Activity current1 = activity;
            if (current1 != null) {
                // The notice is posted to the UI thread because startPay may be called from
                // another thread.
                current1.runOnUiThread(new DuplicateOrderNotice(current1));
            }

            // Going through notifyResult means the caller receives code 103 and the block is also
            // reported as a result event.
            notifyResult(String.valueOf(103), "重复订单，取消唤起", "");
        } else {
            // The global callback and current request are replaced only on launch, so a blocked
            // call leaves the active order's callback in place.
            MelreVanGlobals.resultCallback = innerCallback;
            PayRequest.current = payOrder;
            MelreVanReporter launchReporter = MelreVanReporter.INSTANCE;
            launchReporter.reportBtmEvent("btm_page_show", "a24331.b28747.c0.d0");
            Map<String, String> newPayInfoMap = buildPayParams();
            String payInfoJson = ActivityUtils.safeJsonObject(newPayInfoMap).toString();
            // pay_source is put only when outerBdpay is true; otherwise sourceTag is set to null.
            MelreVanAvailability.sourceTag = newPayInfoMap.get("pay_source");
            Activity current1 = activity;
            boolean showLoading = this.showLoading;
            if (current1 != null) {
                long startTime = System.currentTimeMillis();
                // The entrance page receives the JSON parameters, the loading flag and the launch
                // time in millis.
                Intent intent = new Intent(current1, MelreVanEntranceActivity.class);
                intent.putExtra("payInfo", payInfoJson);
                intent.putExtra("showLoading", showLoading);
                intent.putExtra("startTime", startTime);
                current1.startActivity(intent);
                ActivityUtils.disableTransition(current1);
            } else {
                // With no activity nothing is opened and no result is sent to the callback here;
                // only an exception report is made.
                MelreVanReporter.reportException$default(launchReporter, "传入的activity为null", null, 0L, 6);
            }
        }
    }

    /**
     * Returns "" when the context or its package name is null.
     */
    private static String packageNameOf(Context context) {
        String packageName;
        if (context == null || (packageName = context.getPackageName()) == null) {
            return "";
        }
        return packageName;
    }

    private static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            String packageName = context.getPackageName();
            // 128 is PackageManager.GET_META_DATA; any failed lookup, such as an unknown package,
            // ends in the catch and returns "".
            String label = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName == null ? "" : packageName, 128)).toString();
            return label == null ? "" : label;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Exceptions from put, such as JSONException for a non-finite number, are ignored, and the key
     * is left unset.
     */
    private static void safePut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

}
