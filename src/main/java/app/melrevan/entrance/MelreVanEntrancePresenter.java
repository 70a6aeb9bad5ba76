/*
 * Runs the entrance step of a payment hand-off: it picks an installed companion app, builds a
 * launch intent carrying the pay info and callback receivers, and starts it for a result. When
 * that launch fails, is cancelled or gets no answer, it falls back to an H5 cashier page or
 * finishes with an error code. SDK settings from the model decide the launch strategy. Receivers,
 * heartbeat timers, an activity-result monitor and a foreground-activity poller report back into
 * shared fields such as routeReturned, lastFailReason and failExtraInfo. finishPay hands the final
 * result to the global callback exactly once and closes the entrance activity.
 */
package app.melrevan.entrance;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.activity.ContinuePayFailLogger;
import com.ss.android.melrevan.activity.DefaultFailLogger;
import com.ss.android.melrevan.activity.MelreVanEntranceActivity;
import com.ss.android.melrevan.activity.MelreVanH5Activity;
import com.ss.android.melrevan.activity.receiver.ClearOnSuccessReceiver;
import com.ss.android.melrevan.activity.receiver.PresenterResultReceiver;
import com.ss.android.melrevan.api.IMelreVanResultCallback;
import com.ss.android.melrevan.base.PayRequest;
import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.core.MelreVanGlobals;
import com.ss.android.melrevan.utils.Cancellable;
import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.DyActivityResultMonitor;
import com.ss.android.melrevan.utils.MelreVanAvailability;
import com.ss.android.melrevan.utils.MelreVanRouteUtils;
import com.ss.android.melrevan.utils.SuccessCallbackWrapper;
import com.ss.android.melrevan.utils.ErrorCallbackWrapper;
import com.ss.android.melrevan.utils.CancelCallbackWrapper;
import com.ss.android.melrevan.utils.HeartBeatReporter;
import com.ss.android.melrevan.utils.HeartBeatTimer;
import com.ss.android.melrevan.utils.PraiseHelper;
import com.ss.android.melrevan.utils.TopActivityDetector;
import com.ss.android.melrevan.utils.TopActivityPoller;

import app.melrevan.report.MelreVanReporter;

import helper.LoginCallback;
import helper.LoginOptState;
import helper.MonitorHolder;
import helper.ResultMonitorCallback;
import helper.WaitingCountDown;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import settings.AppUninstallHandle;
import settings.OptSettings;
import settings.PayRequestParams;
import settings.SdkSettings;
import settings.SettingsManager;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Also acts as the ResultCallback that the two parcelled receivers in fillPayIntent call back
 * into, through onSuccess and onFailure.
 */
public final class MelreVanEntrancePresenter implements ResultCallback {

    /**
     * Source of the entrance activity used for every launch, finish and transition call in this
     * presenter.
     */
    public final EntranceView view;
    /**
     * Holds the pay info, the loaded SDK settings and the base app availability that every
     * decision here reads.
     */
    public final PayPresenter model;
    /**
     * Set to true when the first route launch fails and the explicit-component retry is started.
     */
    public boolean pendingFinish;
    /**
     * True once a route result with code 1000 arrives. startPayActivity resets it before each
     * launch, and openH5Page shows its toast only while it is false.
     */
    public boolean routeReturned;

    /**
     * Holds the heartbeat reporter and the cached Instrumentation and result monitor used while
     * the companion app is running.
     */
    @Nullable
    public MonitorHolder routeHelper;
    /**
     * When null, getAppStatus skips every login-opt refinement and returns the model's status
     * unchanged.
     */
    @Nullable
    public LoginOptState statusHelper;
    /**
     * Drives the loading indicator and the waiting countdown. Each use is null-checked, so the
     * presenter works without it.
     */
    @Nullable
    public LoginCallback loadingHelper;

    /**
     * Counts continuePay calls. Only the first goes through the config fetch; later calls open the
     * H5 page straight away.
     */
    public int continueCount;
    public long startTime;

    /**
     * Holds the foreground-activity detector from the last launch, so the next launch can cancel
     * it before starting a new one.
     */
    @Nullable
    public Cancellable networkTimer;
    public boolean waitingCallback;

    /**
     * Extra failure details copied into the H5 page's fail_reason. openH5Page copies it before
     * adding to it, so this map itself is not changed there.
     */
    public volatile Map<String, String> failExtraInfo;
    /**
     * Set elsewhere when an unexpected foreground page is seen. It is cleared at each launch, and
     * openH5Page adds it to fail_reason under unexpected_page_info when it is not blank.
     */
    @Nullable
    public String lastFailReason;
    /**
     * Sent as monitor_reason JSON to the H5 page when non-null.
     */
    @Nullable
    public volatile Map<String, String> monitorInfo;

    public boolean resultPending;

    public MelreVanEntrancePresenter(@NotNull EntranceView view, @NotNull PayPresenter model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Delivers the three strings as a map to the global callback and then closes the entrance
     * activity. This is the single exit point used by the error, uninstall and result paths.
     */
    public final void finishPay(String resultCode, String errorMsg, String extraParams) {
        IMelreVanResultCallback resultCallback = MelreVanGlobals.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult(MapsKt.mapOf(TuplesKt.to("resultCode", resultCode),
                    TuplesKt.to("errorMsg", errorMsg),
                    TuplesKt.to("extraParams", extraParams)));
        } else {
            MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, "melrevan_result_callback_null", null, 0L, 6);
        }
        // The callback is cleared after one use, so a second finishPay reports
        // melrevan_result_callback_null instead of delivering twice.
        MelreVanGlobals.resultCallback = null;

        try {
            // Finishing comes after the callback has been delivered and cleared, so the caller
            // gets the result even if closing the page throws.
            this.view.getEntranceActivity().finish();
            ActivityUtils.disableTransition(this.view.getEntranceActivity());
        } catch (Throwable err) {
            // Finishing the entrance page is best effort.
        }
    }

    /**
     * Chooses between cached and network config before the H5 fallback opens. With fresh cache,
     * onCached runs at once and a refresh runs with no callback. Otherwise onOpenH5 runs when the
     * network load reports success or failure.
     */
    public final void fetchConfigThen(String source,
                                      Function0<Unit> onCached,
                                      Function2<? super PayPresenterImpl.LoadSource, ? super AppUninstallHandle, Unit> onOpenH5) {
        PayParams payInfo = this.model.getPayInfoBean();

        // Built the same way as in loadConfig, so both read the cache under the same merchant and
        // app keys.
        PayRequestParams requestParams = new PayRequestParams(
                payInfo.partnerId,
                payInfo.appId,
                payInfo.prepayId
        );

        // An empty source leaves the request's default scene unchanged.
        if (source.length() > 0) {
            requestParams.scene = source;
        }


        SettingsManager settingsManager = SettingsManager.INSTANCE;
        String PREF_KEY_LAST_UPDATE_TIME = "last_update_time";

        SharedPreferences sharedPreferences = settingsManager.getPreferences();
        long lastUpdateTs = 0L;
        if (sharedPreferences != null) {
            // The timestamp key joins merchant id, app id and the suffix. With no stored value or
            // no preferences, 0 makes the age equal to the current epoch time, which is
            // practically never under the TTL.
            lastUpdateTs = sharedPreferences.getLong(requestParams.merchantId +
                            requestParams.appId + PREF_KEY_LAST_UPDATE_TIME, 0L);
        }

        SdkSettings cachedSettings = settingsManager.getSettings(
                requestParams.merchantId,
                requestParams.appId
        );

        // One hour by default. It is replaced by the cached settings' localCacheTimeout, which is
        // read as seconds.
        long cacheTtlSeconds = 3600L;
        if (cachedSettings != null) {
            cacheTtlSeconds = cachedSettings.localCacheTimeout;
        }

        long cacheTtlMs = cacheTtlSeconds * 1000L;
        long nowTs = System.currentTimeMillis();

        // For example, a TTL of 3600 gives 3,600,000 ms, so a cache written 600,000 ms ago is
        // fresh and one written 4,000,000 ms ago is not. A missing cache is never fresh.
        boolean hasFreshCache = cachedSettings != null && (nowTs - lastUpdateTs) < cacheTtlMs;

        // Receives whether the network load succeeded. It maps that to the load source label and
        // the uninstall handle passed to onOpenH5.
        Function1<Boolean, Unit> configCallback = (networkSuccess) -> {
            PayPresenterImpl.LoadSource loadSource = networkSuccess
                    ? PayPresenterImpl.LoadSource.SYNC_NET
                    : PayPresenterImpl.LoadSource.REVEAL;

            AppUninstallHandle uninstallHandle;
            if (networkSuccess) {
                SdkSettings config = model.getConfig();
                // After a network success, the handle can still be null if the loaded config has
                // none. openH5Page then falls back to the default page address.
                uninstallHandle = config != null ? config.uninstallHandle : null;
            } else {
                // After a network failure, a handle with needHandle 1 and the default H5 page
                // address is built, so the caller still gets a usable fallback.
                uninstallHandle = new AppUninstallHandle(
                        1,
                        "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
                );
            }

            onOpenH5.invoke(loadSource, uninstallHandle);
            return Unit.INSTANCE;
        };

        // The cached path refreshes without a callback, so onOpenH5 never runs on this path and
        // the H5 page opens exactly once.
        if (hasFreshCache) {
            onCached.invoke();
            this.loadConfig(source, null);
        } else {
            this.loadConfig(source, configCallback);
        }
    }

    /**
     * Starts the model's config and payment load without forcing a refresh. The optional callback
     * is passed through and is later told whether the network load succeeded.
     */
    public final void loadConfig(String source, @Nullable Function1<? super Boolean, Unit> configCallback) {
        PayParams payInfo = this.model.getPayInfoBean();

        PayRequestParams requestParams = new PayRequestParams(
                payInfo.partnerId,
                payInfo.appId,
                payInfo.prepayId
        );

        if (source.length() > 0) {
            requestParams.scene = source;
        }
        PayPresenter presenterModel = this.model;
        MelreVanEntranceActivity entranceActivity = this.view.getEntranceActivity();

        PayRequestParams startParams = requestParams;
        boolean forceRefresh = false;

        presenterModel.startPayment(entranceActivity, startParams, forceRefresh, configCallback);
    }

    // Bits of mask select the default value for source (2), additions (4) and monitorExts (8).
    public static void reportMiddlePage(MelreVanEntrancePresenter thiz,
                                        String state,
                                        String source,
                                        JSONObject additions,
                                        JSONObject monitorExts,
                                        int mask) {
        // For example, openH5Page passes 10 (2 plus 8): source becomes empty and monitorExts null,
        // while additions is kept.
        if ((mask & 0x2) != 0) {
            source = "";
        }
        if ((mask & 0x4) != 0) {
            additions = null;
        }
        if ((mask & 0x8) != 0) {
            monitorExts = null;
        }

        MelreVanReporter.reportProcess$default(
                MelreVanReporter.INSTANCE,
                "middle_page",
                state,
                source,
                additions,
                monitorExts,
                0L,
                32
        );
    }

    /**
     * Each call increments continueCount before branching, so only the very first call takes the
     * fetch path and every later call takes the direct path.
     */
    public final void continuePay() {
        int nextCount = this.continueCount + 1;
        this.continueCount = nextCount;

        // A repeat call does not wait for config. It uses whatever config is loaded now, with the
        // UNKNOWN load source.
        if (nextCount > 1) {
            SdkSettings config = this.model.getConfig();
            openH5Page(
                    "try_continue_pay",
                    PayPresenterImpl.LoadSource.UNKNOWN,
                    config != null ? config.uninstallHandle : null
            );
            LoginCallback helper = this.loadingHelper;
            if (helper != null) {
                helper.hide();
            }
        } else {
            // The loading indicator is shown before the fetch and hidden by whichever callback
            // opens the H5 page.
            LoginCallback helper = this.loadingHelper;
            if (helper != null) {
                helper.show();
            }

            // Runs when cached settings are fresh. It opens the H5 page from the cached config's
            // uninstall handle with the CACHE source.
            Function0<Unit> onCached = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    SdkSettings config = model.getConfig();
                    openH5Page(
                            "try_continue_pay",
                            PayPresenterImpl.LoadSource.CACHE,
                            config != null ? config.uninstallHandle : null
                    );
                    LoginCallback h = loadingHelper;
                    if (h != null) {
                        h.hide();
                    }
                    return Unit.INSTANCE;
                }
            };

            // Runs after the network load finishes. The casts match the load source and uninstall
            // handle that fetchConfigThen passes.
            Function2<Object, Object, Unit> onOpenH5 = new Function2<Object, Object, Unit>() {
                @Override
                public Unit invoke(Object p1, Object p2) {
                    PayPresenterImpl.LoadSource configSource =
                            (PayPresenterImpl.LoadSource) p1;
                    AppUninstallHandle uninstallHandle =
                            (AppUninstallHandle) p2;

                    openH5Page("try_continue_pay", configSource, uninstallHandle);

                    LoginCallback h = loadingHelper;
                    if (h != null) {
                        h.hide();
                    }

                    return Unit.INSTANCE;
                }
            };

            this.fetchConfigThen("try_continue_pay", onCached, onOpenH5);
        }
    }

    /**
     * Called through the hide-loading receiver. Only result code 0 is handled: the indicator is
     * hidden on the UI thread and true is returned, even if scheduling fails. Any other code
     * returns false.
     */
    @Override
    public boolean onSuccess(int resultCode, @Nullable Bundle data) {
        if (resultCode != 0) {
            return false;
        }

        try {
            MelreVanEntranceActivity entranceActivity = this.view.getEntranceActivity();
            entranceActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    LoginCallback helper = loadingHelper;
                    if (helper != null) {
                        helper.hide();
                    }
                }
            });
            return true;
        } catch (Throwable thr) {
            StackTraceElement[] stack = thr.getStackTrace();
            String msg = "handleLoadingCallback error: " + stack;
            return true;
        }
    }

    /**
     * Called through the open_dy_callback receiver. Code 1000 marks the route as returned, and
     * every code is forwarded to the heartbeat reporter when a route helper exists. It always
     * returns true.
     */
    @Override
    public boolean onFailure(int resultCode, @Nullable Bundle data) {
        try {
            MonitorHolder helper = this.routeHelper;
            // The route-returned flag depends on routeHelper being present, not only on the code.
            if (helper != null && 1000 == resultCode) {
                this.routeReturned = true;
            }

            if (helper != null) {
                HeartBeatReporter heartBeat = helper.heartBeat;
                if (heartBeat != null) {
                    heartBeat.onResult(resultCode, data);
                }
            }
        } catch (Throwable thr) {
            StackTraceElement[] stack = thr.getStackTrace();
            String msg = "handleRouteCallback error: " + stack;
        }

        return true;
    }

    /**
     * Handles the result of the launched pay flow. Codes 201 and 202 ask for a retry through a
     * different companion app with login optimisation. Every other code ends the payment.
     */
    public final void onActivityPayResult(@Nullable Intent intent) {
        if (intent != null) {
            String resultCode = intent.getStringExtra("resultCode");
            if (resultCode == null) {
                // A missing resultCode is treated as "2" and goes to the default branch, which
                // finishes the payment.
                resultCode = String.valueOf(2);
            }

            switch (resultCode) {
                case "201": {
                    PayPresenterImpl.LoginOptTarget target = PayPresenterImpl.LoginOptTarget.AWEME_LITE_LOGIN_OPT;
                    // The target is stored in a static field, so getAppStatus reads it during the
                    // relaunch and later calls.
                    LoginOptState.loginOptTarget = target;

                    MelreVanAvailability.Availability status =
                            MelreVanAvailability.Availability.AWEME_LITE_AVAILABLE;
                    startPayActivity(PayPresenterImpl.TriggerSource.LOGIN_OPT, status);
                    return;
                }

                case "202": {
                    PayPresenterImpl.LoginOptTarget target = PayPresenterImpl.LoginOptTarget.AWEME_HOTSOON_LOGIN_OPT;
                    LoginOptState.loginOptTarget = target;

                    MelreVanAvailability.Availability status =
                            MelreVanAvailability.Availability.AWEME_HOTSOON_AVAILABLE;
                    startPayActivity(PayPresenterImpl.TriggerSource.LOGIN_OPT, status);
                    return;
                }

                default: {
                    // The defaults "unknown" and "" keep finishPay from receiving null strings.
                    String errorMsg = intent.getStringExtra("errorMsg");
                    if (errorMsg == null) {
                        errorMsg = "unknown";
                    }

                    String extraParams = intent.getStringExtra("extraParams");
                    if (extraParams == null) {
                        extraParams = "";
                    }

                    finishPay(resultCode, errorMsg, extraParams);
                    return;
                }
            }
        } else {
            // With no intent, nothing is finished and the result callback is left in place. Only
            // an exception report is made.
            MelreVanReporter.reportException$default(
                    MelreVanReporter.INSTANCE,
                    "onActivityPayResult_intent_null",
                    null,
                    0L,
                    6
            );
        }
    }

    /**
     * Refines the model's availability for login optimisation. Only a base status of
     * AWEME_AVAILABLE can be changed, and only to the lite or hotsoon variant.
     */
    public final MelreVanAvailability.Availability getAppStatus() {
        MelreVanAvailability.Availability originStatus = this.model.getAppStatus();

        LoginOptState helper = this.statusHelper;
        if (helper == null) return originStatus;

        // Despite its name, this is the fixed value compared against. Every refinement below
        // requires the base status to equal it.
        MelreVanAvailability.Availability currentStatus =
                MelreVanAvailability.Availability.AWEME_AVAILABLE;

        if (originStatus == currentStatus &&
                LoginOptState.loginOptTarget ==
                PayPresenterImpl.LoginOptTarget.AWEME_LITE_LOGIN_OPT) {

            MelreVanAvailability availabilityChecker = MelreVanAvailability.INSTANCE;

            // The helper holds the view weakly or softly, so the activity is looked up again for
            // each check and may be null.
            Reference viewRef = helper.viewRef;
            EntranceView entranceView;
            MelreVanEntranceActivity entranceActivity;
            if (viewRef != null && (entranceView = (EntranceView) viewRef.get()) != null) {
                entranceActivity = entranceView.getEntranceActivity();
            } else {
                entranceActivity = null;
            }

            // A login-opt target set by onActivityPayResult code 201 switches to the lite app only
            // if that app is found available.
            if (availabilityChecker.isAwemeLiteAvailable(entranceActivity)) {
                return MelreVanAvailability.Availability.AWEME_LITE_AVAILABLE;
            }
        }

        if (originStatus == currentStatus &&
                LoginOptState.loginOptTarget ==
                PayPresenterImpl.LoginOptTarget.AWEME_HOTSOON_LOGIN_OPT) {

            MelreVanAvailability availabilityChecker = MelreVanAvailability.INSTANCE;

            Reference viewRef = helper.viewRef;
            EntranceView entranceView;
            MelreVanEntranceActivity entranceActivity;
            if (viewRef != null && (entranceView = (EntranceView) viewRef.get()) != null) {
                entranceActivity = entranceView.getEntranceActivity();
            } else {
                entranceActivity = null;
            }

            // Code 202 works the same way for the hotsoon app.
            if (availabilityChecker.isHotsoonAvailable(entranceActivity)) {
                return MelreVanAvailability.Availability.AWEME_HOTSOON_AVAILABLE;
            }
        }

        MelreVanAvailability.Availability resultStatus = originStatus;

        Reference presenterRef = helper.presenterRef;
        if (presenterRef != null) {
            PayPresenter presenter = (PayPresenter) presenterRef.get();
            if (presenter != null) {
                SdkSettings config = presenter.getConfig();

                // With loginOpt 2 and no stored target, the lite app is chosen only if it is
                // available, the main app's login provider reports FALSE and the lite app's
                // provider reports TRUE.
                boolean shouldVerify =
                        config != null &&
                                config.loginOpt == 2 &&
                                originStatus == currentStatus;

                if (shouldVerify) {

                    MelreVanAvailability categoryProvider = MelreVanAvailability.INSTANCE;

                    Reference viewRef = helper.viewRef;
                    EntranceView entranceView;
                    MelreVanEntranceActivity entranceActivity;
                    if (viewRef != null && (entranceView = (EntranceView) viewRef.get()) != null) {
                        entranceActivity = entranceView.getEntranceActivity();
                    } else {
                        entranceActivity = null;
                    }

                    if (categoryProvider.isAwemeLiteAvailable(entranceActivity)) {

                        Reference awemeRef = helper.viewRef;
                        EntranceView awemeView;
                        MelreVanEntranceActivity context;
                        if (awemeRef != null && (awemeView = (EntranceView) awemeRef.get()) != null) {
                            context = awemeView.getEntranceActivity();
                        } else {
                            context = null;
                        }

                        // Intrinsics.areEqual treats a null answer as not FALSE, so an unknown
                        // login status keeps the base status.
                        if (Intrinsics.areEqual(categoryProvider.checkLoginStatus(
                                context,
                                "com.ss.android.ugc.aweme.cjpay.loginstatus.provider"
                        ), Boolean.FALSE)) {

                            MelreVanEntranceActivity liteCtx = null;
                            Reference liteRef = helper.viewRef;
                            if (liteRef != null) {
                                EntranceView liteView = (EntranceView) liteRef.get();
                                if (liteView != null) {
                                    liteCtx = liteView.getEntranceActivity();
                                }
                            }

                            if (Intrinsics.areEqual(categoryProvider.checkLoginStatus(
                                    liteCtx,
                                    "com.ss.android.ugc.aweme.lite.cjpay.loginstatus.provider"
                            ), Boolean.TRUE)) {
                                resultStatus = MelreVanAvailability.Availability.AWEME_LITE_AVAILABLE;
                            }
                        }
                    }
                }
            }
        }

        // resultStatus starts as originStatus and is only ever set to a non-null value, so this
        // returns originStatus only when both are null.
        return resultStatus != null ? resultStatus : originStatus;
    }

    /**
     * Launches the companion app for the current availability status, arms the loading countdown
     * and monitors, records how the intent was built, and starts the foreground-activity detector
     * for this attempt.
     */
    public final void startPayActivity(PayPresenterImpl.TriggerSource trigger,
                                       MelreVanAvailability.Availability status) {
        LoginCallback helper = this.loadingHelper;
        if (helper != null) {
            Reference viewRef = helper.viewRef;
            EntranceView entranceView;
            MelreVanEntranceActivity entranceActivity;
            if (viewRef != null && (entranceView = (EntranceView) viewRef.get()) != null) {
                entranceActivity = entranceView.getEntranceActivity();
            } else {
                entranceActivity = null;
            }

            if (entranceActivity != null) {
                Reference launchRef = helper.viewRef;
                EntranceView launchView;
                Intent launchIntent;

                // The loading flow runs unless the launch intent explicitly carries
                // showLoading=false. A missing view, a missing intent or a missing extra all count
                // as true.
                if (launchRef == null
                        || (launchView = (EntranceView) launchRef.get()) == null
                        || (launchIntent = launchView.getLaunchIntent()) == null
                        || launchIntent.getBooleanExtra("showLoading", true)) {

                    // Any countdown left from an earlier launch is cancelled first, so only one
                    // WaitingCountDown runs at a time.
                    CountDownTimer countdown = helper.timer;
                    if (countdown != null) {
                        countdown.cancel();
                    }

                    long timeout = helper.getTimeout();

                    (helper.timer = new WaitingCountDown(helper, timeout, 500L)).start();

                    // A login-opt relaunch restarts the countdown but does not call show again.
                    if (trigger != PayPresenterImpl.TriggerSource.LOGIN_OPT) {
                        helper.show();
                    }
                }
            }
        }

        JSONObject extras = new JSONObject();
        String triggerScene = trigger.label;

        try {
            extras.put("trigger_from", triggerScene);
        } catch (Exception ignored) {
        }

        MelreVanReporter.reportEvent$default(
                MelreVanReporter.INSTANCE,
                "out_wallet_cashier_out_to_in",
                extras,
                0L,
                4
        );

        // Reset before each launch, so a code 1000 from an earlier attempt cannot mark this one as
        // returned.
        this.routeReturned = false;

        int sdkInt = Build.VERSION.SDK_INT;
        // The result monitor is only installed on API level 34 and above, and only when the
        // settings enable it.
        if (sdkInt >= 34) {
            SdkSettings config = this.model.getConfig();
            if (config != null) {
                OptSettings opt = config.optSettings;

                if (opt != null && opt.enableActivityMonitor) {

                    MonitorHolder helperVal = this.routeHelper;
                    if (helperVal != null) {

                        MonitorCallbackAction callback =
                                new MonitorCallbackAction(this, trigger);

                        Reference viewRef = helperVal.viewRef;
                        if (viewRef != null) {
                            EntranceView entranceView = (EntranceView) viewRef.get();
                            if (entranceView != null) {
                                MelreVanEntranceActivity entranceActivity = entranceView.getEntranceActivity();

                                // The resultMonitor null check makes installation happen once per
                                // helper. Later launches reuse the registered monitor.
                                if (entranceActivity != null && helperVal.resultMonitor == null) {

                                    ResultMonitorCallback wrap =
                                            new ResultMonitorCallback(callback);

                                    helperVal.resultMonitor = new DyActivityResultMonitor(wrap);

                                    Instrumentation helperType =
                                            helperVal.instrumentation;

                                    // The Instrumentation is looked up once and cached on the
                                    // helper. A failed lookup leaves null, and the monitor is then
                                    // created but never registered.
                                    if (helperType == null) {

                                        Instrumentation instrumentation = null;

                                        // The activity's Instrumentation is private, so it is read by reflection.
                                        try {
                                            Field instrField =
                                                    Activity.class.getDeclaredField("mInstrumentation");

                                            instrField.setAccessible(true);

                                            Object valObj =
                                                    instrField.get(entranceActivity);

                                            instrumentation =
                                                    (valObj instanceof Instrumentation)
                                                            ? (Instrumentation) valObj
                                                            : null;

                                        } catch (Throwable th) {
                                            instrumentation = null;
                                        }

                                        helperVal.instrumentation = instrumentation;
                                    }

                                    Instrumentation monitorTarget =
                                            helperVal.instrumentation;
                                    if (monitorTarget != null) {
                                        monitorTarget.addMonitor(helperVal.resultMonitor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        MelreVanRouteUtils routeUtils = MelreVanRouteUtils.INSTANCE;

        MelreVanEntranceActivity entranceActivity0 = this.view.getEntranceActivity();
        SdkSettings settings = this.model.getConfig();

        // Fills the launch intent's data URI, receivers and extras through fillPayIntent. The same
        // filler is used for every routing variant below.
        Function1<Intent, Unit> intentFill =
                new Function1<Intent, Unit>() {
                    @Override
                    public Unit invoke(Intent intent) {
                        fillPayIntent(
                                MelreVanEntrancePresenter.this,
                                intent
                        );
                        return Unit.INSTANCE;
                    }
                };

        int routeTypeIndex = 1;

        boolean needExplicitCall =
                (settings != null &&
                        (settings.optSettings != null) &&
                        settings.optSettings.useExplicitIntent);

        // With no settings or no opt settings, the opt-call path is used by default.
        boolean isOptCall;
        if (settings != null && settings.optSettings != null) {
            isOptCall = settings.optSettings.isOptCallEnabled();
        } else {
            isOptCall = true;
        }

        Intent routeIntent;
        if (isOptCall) {
            Intent baseIntent =
                    routeUtils.buildRouteIntent(status, intentFill);

            // A missing enableOptCall type is treated as "1", the device-dependent strategy.
            String type = null;
            if (settings != null && settings.optSettings != null) {
                type = settings.optSettings.enableOptCall;
            }
            if (type == null) {
                type = "1";
            }

            Pair<Intent, String> pair;
            switch (type) {
                // Any type other than "1", "2" or "3" keeps the base intent and records strategy
                // "0".
                default:
                    pair = TuplesKt.to(baseIntent, "0");
                    break;
                case "1": {
                    DeviceRomInfo rom = DeviceRomInfo.INSTANCE;
                    // Strategy 1 checks ROM and brand through DeviceRomInfo. The first brand group
                    // gets the SEND action (strategy 2), the second group gets a chooser (strategy
                    // 3), and any other device keeps the intent unchanged (strategy 0).
                    boolean honorOr =
                            rom.isHonorMagicOs() ||
                                    rom.isBrand("oppo") ||
                                    rom.isOnePlus();

                    if (honorOr) {
                        baseIntent.setAction("android.intent.action.SEND");
                        pair = TuplesKt.to(baseIntent, "2");
                    } else {
                        boolean chooser =
                                rom.isBrand("xiaomi") ||
                                        rom.isBrand("redmi") ||
                                        rom.isHuawei() ||
                                        rom.isManufacturer("samsung") ||
                                        rom.isBrand("samsung") ||
                                        rom.isManufacturer("realme") ||
                                        rom.isBrand("realme");

                        if (chooser) {
                            Intent createdChooser =
                                    Intent.createChooser(baseIntent, "");
                            pair = TuplesKt.to(createdChooser, "3");
                        } else {
                            pair = TuplesKt.to(baseIntent, "0");
                        }
                    }
                    break;
                }
                case "2":
                    baseIntent.setAction("android.intent.action.SEND");
                    pair = TuplesKt.to(baseIntent, type);
                    break;
                case "3": {
                    Intent chooserAll =
                            Intent.createChooser(baseIntent, "");
                    pair = TuplesKt.to(chooserAll, type);
                    break;
                }
            }

            Intent resultIntent = pair.getFirst();
            String strategy = pair.getSecond();

            String key = "opt_call_type";
            // Recorded as type and strategy joined by "_". For example, type "1" on a device in
            // the chooser group gives "1_3", and type "2" gives "2_2".
            String value = type + "_" + strategy;

            PayRequest request = PayRequest.current;
            if (request != null) {
                Map<String, Object> extras0 = request.extras;
                if (extras0 != null) {
                    extras0.put(key, value);
                }
            }

            routeIntent = resultIntent;
            routeTypeIndex = 1;
        } else if (needExplicitCall) {
            routeIntent =
                    routeUtils.buildRouteIntent(status, intentFill);
            routeTypeIndex = 2;
        } else {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            intentFill.invoke(viewIntent);
            routeIntent = viewIntent;
            routeTypeIndex = 3;
        }

        String typeKey = "intent_type";
        Integer typeValue = routeTypeIndex;

        // intent_type is written to the current request's extras, so fillPayIntent's next run and
        // the event params carry it.
        PayRequest request2 = PayRequest.current;
        if (request2 != null) {
            Map<String, Object> requestExtras = request2.extras;
            if (requestExtras != null) {
                requestExtras.put(typeKey, typeValue);
            }
        }

        Intent finalRouteIntent = routeIntent;

        MelreVanRouteUtils.RouteCallback callback =
                new MelreVanRouteUtils.RouteCallback() {

                    @Override
                    public void onSuccess() {
                        MelreVanEntrancePresenter.onStartActivitySuccess(
                                MelreVanEntrancePresenter.this,
                                trigger
                        );
                    }

                    // On a failed first launch, it retries with an explicit component in the
                    // package chosen by the current availability status, records intent_type 4 and
                    // reports the failure.
                    @Override
                    public void onError(@NotNull String errorMsg) {
                        pendingFinish = true;

                        MelreVanAvailability.Availability ppStatus =
                                getAppStatus();

                        IntentLaunchAction setIntentData =
                                new IntentLaunchAction(
                                        MelreVanEntrancePresenter.this
                                );

                        String packageName;

                        // The package is chosen again through getAppStatus, so login-opt changes
                        // made since the first launch also apply here. Any status other than the
                        // two variants uses the main package.
                        switch (ppStatus) {
                            case AWEME_LITE_AVAILABLE: {
                                packageName =
                                        "com.ss.android.ugc.aweme.lite";
                                break;
                            }

                            case AWEME_HOTSOON_AVAILABLE: {
                                packageName =
                                        "com.ss.android.ugc.live";
                                break;
                            }

                            case AWEME_AVAILABLE:
                            default:
                                packageName =
                                        "com.ss.android.ugc.aweme";
                                break;
                        }

                        Intent redirectIntent =
                                new Intent();

                        ComponentName component =
                                new ComponentName(
                                        packageName,
                                        "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity"
                                );

                        redirectIntent.setComponent(component);

                        setIntentData.invoke(
                                redirectIntent
                        );

                        MelreVanEntranceActivity entranceActivity2 =
                                view.getEntranceActivity();

                        LaunchFailureCallback launchCallback =
                                new LaunchFailureCallback(
                                        MelreVanEntrancePresenter.this,
                                        trigger
                                );

                        SuccessCallbackWrapper onSuccessCb =
                                new SuccessCallbackWrapper(launchCallback);

                        ErrorCallbackWrapper errorCb =
                                new ErrorCallbackWrapper(launchCallback);

                        CancelCallbackWrapper cancelCb =
                                new CancelCallbackWrapper(launchCallback);

                        // The retry uses the same request code, 2000, as the first launch.
                        // Success, error and cancel all reach the same LaunchFailureCallback for
                        // this trigger.
                        ActivityUtils.routeWithCallbacks(
                                entranceActivity2,
                                redirectIntent,
                                2000,
                                onSuccessCb,
                                errorCb,
                                cancelCb
                        );

                        Integer intentTypeValue = 4;

                        String intentTypeKey =
                                "intent_type";

                        PayRequest requestRef =
                                PayRequest.current;

                        if (requestRef != null) {
                            Map<String, Object>
                                    map =
                                    requestRef.extras;

                            if (map != null) {
                                map.put(
                                        intentTypeKey,
                                        intentTypeValue
                                );
                            }
                        }

                        MelreVanReporter.reportException$default(
                                MelreVanReporter.INSTANCE,
                                "start_activity_exception_first_launch: " + errorMsg,
                                null,
                                0L,
                                6
                        );
                    }

                    // Runs when the launched app returns no result. The retry task is only posted
                    // when enableNoResultRetry is set. The Handler is created on the calling
                    // thread.
                    @Override
                    public void onCancel() {
                        SdkSettings config = model.getConfig();
                        if (config != null) {
                            OptSettings opt = config.optSettings;
                            if (opt != null && opt.enableNoResultRetry) {
                                new Handler().post(new RouteCancelTask(MelreVanEntrancePresenter.this));
                            }
                        }
                    }
                };

        routeUtils.routeForResult(
                this.view.getEntranceActivity(),
                finalRouteIntent,
                2000,
                callback
        );

        // The detector from any previous launch is cancelled and the stale unexpected-page reason
        // cleared before a new detector starts.
        Cancellable countdownTimer =
                this.networkTimer;

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        this.networkTimer = null;
        this.lastFailReason = null;

        Context appContext =
                this.view.getEntranceActivity()
                        .getApplicationContext();

        // The companion apps' own packages are passed as the set the detector leaves out.
        Set<String> ignorePackages =
                DOUYIN_PACKAGES;

        UnexpectedPageHandler onResult0 =
                new UnexpectedPageHandler(
                        MelreVanEntrancePresenter.this
                );

        Context detectorContext = appContext.getApplicationContext();

        TopActivityDetector detector =
                new TopActivityDetector(
                        detectorContext,
                        ignorePackages,
                        5,
                        200L,
                        onResult0
                );

        // The attempt counter and cancel flag are reset before the first poll. The first poll is
        // delayed by the detector's intervalMillis and later polls are scheduled by the poller.
        detector.attempts = 0;
        detector.cancelled = false;

        if (!detector.cancelled) {
            detector.handler.postDelayed(
                    new TopActivityPoller(detector),
                    detector.intervalMillis
            );
        }

        // Stored so that the next startPayActivity call can cancel this detector.
        this.networkTimer = detector;
    }

    /**
     * Opens the H5 cashier page as the fallback for the companion-app launch. It passes along the
     * pay token, scene, failure details and monitor details, then reports the open_h5 event.
     */
    public final void openH5Page(String scene, PayPresenterImpl.LoadSource configSource, AppUninstallHandle uninstallHandle) {
        String rawUrl;
        if (uninstallHandle == null) {
            rawUrl = null;
        } else {
            rawUrl = uninstallHandle.h5FallbackUrl;
        }

        // A missing handle or fallback URL gives the built-in default H5 page address.
        rawUrl = ActivityUtils.valueOrDefault(
                rawUrl,
                "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
        );

        Map failReason;

        String unexpectedPage = this.lastFailReason;
        // A blank lastFailReason counts as absent. In that case failReason is failExtraInfo as it
        // stands, which can be null.
        if (unexpectedPage != null) {
            if (StringsKt.isBlank(unexpectedPage)) {
                unexpectedPage = null;
            }

            if (unexpectedPage != null) {
                Map<String, String> current = this.failExtraInfo;

                // For example, failExtraInfo {"a":"b"} with lastFailReason "X" gives
                // {"a":"b","unexpected_page_info":"X"}, and failExtraInfo itself is left
                // unchanged.
                Map<String, String> mutable = (current != null)
                        ? MapsKt.toMutableMap(current)
                        : null;

                if (mutable == null) {
                    mutable = new LinkedHashMap<>();
                }

                mutable.put("unexpected_page_info", unexpectedPage);
                failReason = mutable;
            } else {
                failReason = this.failExtraInfo;
            }
        } else {
            failReason = this.failExtraInfo;
        }

        MelreVanH5Activity.TokenRewriter tokenRewriter =
                MelreVanH5Activity.TOKEN_REWRITER;

        MelreVanEntranceActivity entranceActivity =
                this.view.getEntranceActivity();

        String payInfo =
                this.model.getPayInfoStr();

        // The toast flag is the inverse of routeReturned, so it is false once a code 1000 route
        // result has been seen.
        boolean showToast =
                !this.routeReturned;

        Map monitorReason =
                this.monitorInfo;

        String url = rawUrl;

        String token = tokenRewriter.rewrite(payInfo);
        String sdkExtInfo;

        // sdk_ext is read from the raw pay info JSON. A missing key gives "" from optString, and
        // pay info that cannot be parsed also gives "".
        try {
            JSONObject jsonObject =
                    new JSONObject(payInfo);

            sdkExtInfo =
                    jsonObject.optString(
                            "sdk_ext"
                    );

        } catch (JSONException ex) {
            sdkExtInfo = "";
        }

        // With no entrance activity nothing is launched, but the open_h5 event is still reported
        // below.
        if (entranceActivity != null) {

            Intent intent = new Intent(
                    entranceActivity,
                    MelreVanH5Activity.class
            );

            intent.putExtra(
                    "url",
                    url
            );

            intent.putExtra(
                    "payInfo",
                    token
            );

            intent.putExtra(
                    "scene",
                    scene
            );

            intent.putExtra(
                    "show_toast",
                    showToast
            );

            if (failReason != null) {

                String json =
                        ActivityUtils.safeJsonObject(
                                failReason
                        ).toString();

                intent.putExtra(
                        "fail_reason",
                        json
                );
            }

            if (monitorReason != null) {

                String json =
                        ActivityUtils.safeJsonObject(
                                monitorReason
                        ).toString();

                intent.putExtra(
                        "monitor_reason",
                        json
                );
            }

            intent.putExtra(
                    "sdk_ext",
                    sdkExtInfo
            );

            // Request code 3000 separates the H5 result from the 2000 route launches. The fail
            // logger and the trailing arguments go to the ActivityUtils helper.
            ActivityUtils.startActivityForResult(
                    entranceActivity,
                    intent,
                    3000,
                    null,
                    ContinuePayFailLogger.ContinuePayFailLogger_instance,
                    null,
                    20
            );
        }

        JSONObject extras = new JSONObject();
        String configSourceLabel = configSource.label;

        try {
            extras.put("config_source", configSourceLabel);
        } catch (Exception ignored) {
        }

        try {
            extras.put("from_source", "cancel");
        } catch (Exception ignored) {
        }

        // Mask 10 means source is "" and monitorExts null, while the config_source and from_source
        // extras are kept.
        reportMiddlePage(
                this,
                "open_h5",
                null,
                extras,
                null,
                10
        );
    }

    /**
     * Runs when the route launch succeeds. It reports the success with every optional field at its
     * default (mask 14 = 2 + 4 + 8), then restarts the heartbeat for this trigger.
     */
    public static final void onStartActivitySuccess(MelreVanEntrancePresenter host,
                                                    PayPresenterImpl.TriggerSource triggerFrom) {

        reportMiddlePage(host, "start_activity_success", null, null, null, 14);

        MonitorHolder helper = host.routeHelper;
        if (helper != null) {
            String triggerLabel = triggerFrom.label;

            HeartBeatReporter heartBeat = helper.heartBeat;
            if (heartBeat != null) {

                // The earlier heartbeat timer is cancelled and the state reset to CALLING with
                // zero beats, so counts from a previous launch never carry over.
                CountDownTimer cd = heartBeat.countDownTimer;
                if (cd != null) {
                    cd.cancel();
                }
                heartBeat.callStatus = "CALLING";
                heartBeat.beatCount = 0;

                heartBeat.countDownTimer =
                        new HeartBeatTimer(
                                heartBeat,
                                triggerLabel,
                                heartBeat.timeoutMillis,
                                heartBeat.beatInterval
                        );

                heartBeat.countDownTimer.start();
            }
        }

        ActivityUtils.disableTransition(host.view.getEntranceActivity());
    }

    /**
     * Mask bit 4 replaces the extra string with "". For example, mask 4 always sends "" as
     * extraParams.
     */
    public static void finishWithFailure(MelreVanEntrancePresenter self,
                                         String code,
                                         String message,
                                         String extra,
                                         int mask) {

        self.finishPay(code, message, (mask & 4) != 0 ? "" : extra);
    }

    /**
     * Handles the outcome when the companion app is not installed. The handle's needHandle
     * decides: 1 opens the H5 fallback, and any other value finishes the payment with code "2".
     */
    public static final void handleUninstallResult(MelreVanEntrancePresenter host,
                                                   PayPresenterImpl.LoadSource source,
                                                   AppUninstallHandle uninstallHandle) {

        // A null handle counts as needHandle 1, so the H5 fallback opens.
        int needHandle = (uninstallHandle != null)
                ? uninstallHandle.needHandle
                : 1;

        if (needHandle != 1) {

            // The payment ends here with a fixed message and no extra params, and an uninstalled
            // event is reported. No H5 page is opened.
            host.finishPay(
                    String.valueOf(2),
                    "\u672a\u5b89\u88c5\u6296\u97f3",
                    ""
            );

            MelreVanReporter.reportEvent$default(
                    MelreVanReporter.INSTANCE,
                    "out_wallet_cashier_uninstalled",
                    new JSONObject(),
                    0L,
                    4
            );

            return;
        }

        PraiseHelper.INSTANCE.sendPraiseRequest(
                host.view.getEntranceActivity(),
                false
        );

        String rawUrl =
                (uninstallHandle != null)
                        ? uninstallHandle.h5FallbackUrl
                        : null;

        rawUrl = ActivityUtils.valueOrDefault(
                rawUrl,
                "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
        );

        MelreVanH5Activity.TokenRewriter tokenRewriter =
                MelreVanH5Activity.TOKEN_REWRITER;

        MelreVanEntranceActivity entranceActivity =
                host.view.getEntranceActivity();

        String payInfo =
                host.model.getPayInfoStr();

        String url = rawUrl;

        String token =
                tokenRewriter.rewrite(payInfo);

        String sdkExtInfo;

        try {

            sdkExtInfo =
                    new JSONObject(payInfo)
                            .optString("sdk_ext");

        } catch (JSONException ex) {
            sdkExtInfo = "";
        }

        if (entranceActivity != null) {

            // Unlike openH5Page, this intent carries no scene, toast flag, fail reason or monitor
            // reason. It also uses a different fail logger.
            Intent intent = new Intent(
                    entranceActivity,
                    MelreVanH5Activity.class
            );

            intent.putExtra("url", url);
            intent.putExtra("payInfo", token);
            intent.putExtra("sdk_ext", sdkExtInfo);

            ActivityUtils.startActivityForResult(
                    entranceActivity,
                    intent,
                    3000,
                    null,
                    DefaultFailLogger.DefaultFailLogger_instance,
                    null,
                    20
            );
        }

        JSONObject extras = new JSONObject();
        String configSource = source.label;

        try {
            extras.put("config_source", configSource);
        } catch (Exception ignored) {
        }

        try {
            // from_source "uninstall" separates this open_h5 report from openH5Page's "cancel".
            extras.put("from_source", "uninstall");
        } catch (Exception ignored) {
        }

        reportMiddlePage(
                host,
                "open_h5",
                null,
                extras,
                null,
                10
        );
    }

    /**
     * The packages of the three companion apps. TopActivityDetector leaves them out when deciding
     * whether the foreground page is unexpected.
     */
    public static final Set<String> DOUYIN_PACKAGES =
            SetsKt.setOf(new String[]{
                    "com.ss.android.ugc.aweme",
                    "com.ss.android.ugc.aweme.lite",
                    "com.ss.android.ugc.live"
            });

    /**
     * Fills an outgoing launch intent. It sets the data URI for the current app status with the
     * pay info as a query, adds both callback receivers, the login-opt flag and the business tag,
     * and adds the current request's identifiers with its extras converted to a Bundle.
     */
    public static final void fillPayIntent(MelreVanEntrancePresenter thiz, Intent intent) {
        // The pay info string is added to the URI exactly as the model returns it.
        String querySuffix = "?payInfo=" + thiz.model.getPayInfoStr();

        switch (thiz.getAppStatus()) {
            case AWEME_LITE_AVAILABLE:
                intent.setData(Uri.parse("ttcjpay://melrevan/awemelite" + querySuffix));
                break;

            case AWEME_HOTSOON_AVAILABLE:
                intent.setData(Uri.parse("melrevan8663://melrevan/cashier" + querySuffix));
                break;

            case AWEME_AVAILABLE:
            default: {

                // For the main app, the source tag picks the URI. Null and unmatched tags use the
                // default scheme, "sign_and_pay" picks the sign URI, and an empty tag picks the
                // cashier URI.
                String srcTag = MelreVanAvailability.sourceTag;
                Uri uri;

                if (srcTag == null) {
                    uri = Uri.parse("melrevan://aweme" + querySuffix);

                } else {
                    // The hashCode switch only narrows the choice. The equals check in each case
                    // decides, so a tag whose hash matches but whose text differs still gets the
                    // default URI.
                    switch (srcTag.hashCode()) {
                        case -557969986:
                            if (srcTag.equals("sign_and_pay")) {
                                uri = Uri.parse("ttcjpay://melrevan/sign" + querySuffix);
                            } else {
                                uri = Uri.parse("melrevan://aweme" + querySuffix);
                            }
                            break;

                        case 0:
                            if (srcTag.equals("")) {
                                uri = Uri.parse("ttcjpay://melrevan/cashier" + querySuffix);
                            } else {
                                uri = Uri.parse("melrevan://aweme" + querySuffix);
                            }
                            break;

                        default:
                            uri = Uri.parse("melrevan://aweme" + querySuffix);
                            break;
                    }
                }
                intent.setData(uri);
                break;
            }
        }

        // Each receiver is copied through a Parcel so the intent carries a plain ResultReceiver.
        ResultReceiver hideReceiver = new ClearOnSuccessReceiver(thiz);

        Parcel parcel1 = Parcel.obtain();
        hideReceiver.writeToParcel(parcel1, 0);
        // The parcel is rewound to position 0 so that createFromParcel reads the receiver that was
        // just written.
        parcel1.setDataPosition(0);

        ResultReceiver hideReceiverCopy = ResultReceiver.CREATOR.createFromParcel(parcel1);

        parcel1.recycle();
        // The copy travels as hide_loading_callback and reaches this presenter's onSuccess through
        // the receiver.
        intent.putExtra("hide_loading_callback", hideReceiverCopy);

        ResultReceiver presenterReceiver = new PresenterResultReceiver(thiz);

        Parcel parcel2 = Parcel.obtain();
        presenterReceiver.writeToParcel(parcel2, 0);
        parcel2.setDataPosition(0);

        ResultReceiver presenterReceiverCopy = ResultReceiver.CREATOR.createFromParcel(parcel2);

        parcel2.recycle();
        // The copy travels as open_dy_callback and reaches onFailure, which drives routeReturned
        // and the heartbeat.
        intent.putExtra("open_dy_callback", presenterReceiverCopy);

        SdkSettings config = thiz.model.getConfig();
        String loginOptFlag = "0";
        // support_login_opt is "1" only when loginOpt equals 1. Any other value, including 2 as
        // used in getAppStatus, sends "0".
        if (config != null && config.loginOpt == 1) {
            loginOptFlag = "1";
        }
        intent.putExtra("support_login_opt", loginOptFlag);

        Bundle bundle = new Bundle();
        SdkSettings config2 = thiz.model.getConfig();
        bundle.putString("cj_biz_tag", config2 != null ? config2.getBizTarString() : null);
        intent.putExtras(bundle);

        PayRequest request = PayRequest.current;

        if (request != null) {
            Bundle baseBundle = new Bundle();
            // The request's fields are sent under these key names. For example, appId goes out as
            // clientSessionId and partnerId as merchantId.
            baseBundle.putString("clientSessionId", request.appId);
            baseBundle.putString("cjAppId", request.payCode);
            baseBundle.putString("cjSource", request.callbackScheme);
            baseBundle.putString("merchantId", request.partnerId);
            baseBundle.putLong("baselineTime", request.createTime);

            Map<String, Object> extras = request.extras;

            if (extras != null) {
                Bundle extrasBundle = new Bundle();

                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    String key = entry.getKey();
                    Object valueObj = entry.getValue();

                    // Null values are left out. Booleans and Strings keep their type, and Integer,
                    // Long, Double and Float use the matching typed put.
                    if (valueObj == null) continue;

                    if (valueObj instanceof Boolean) {
                        extrasBundle.putBoolean(key, (Boolean) valueObj);
                        continue;
                    }

                    String valueStr = valueObj instanceof String ? (String) valueObj : null;

                    if (valueStr == null && valueObj instanceof Integer) {
                        extrasBundle.putInt(key, (Integer) valueObj);
                        continue;
                    }

                    if (valueStr == null && valueObj instanceof Long) {
                        extrasBundle.putLong(key, (Long) valueObj);
                        continue;
                    }

                    if (valueStr == null && valueObj instanceof Double) {
                        extrasBundle.putDouble(key, (Double) valueObj);
                        continue;
                    }

                    if (valueStr == null && valueObj instanceof Float) {
                        extrasBundle.putFloat(key, (Float) valueObj);
                        continue;
                    }

                    // Any other value type is sent as a string naming its class. For example, a
                    // List value becomes "Type not supported: " followed by the list's class name.
                    if (valueStr == null) {
                        valueStr = "Type not supported: " + valueObj.getClass().getName();
                    }

                    extrasBundle.putString(key, valueStr);
                }

                // The converted extras, including opt_call_type and intent_type written during
                // launch, are nested under eventParams rather than merged into the top level.
                baseBundle.putBundle("eventParams", extrasBundle);
            }

            intent.putExtras(baseBundle);
        }
    }
}
