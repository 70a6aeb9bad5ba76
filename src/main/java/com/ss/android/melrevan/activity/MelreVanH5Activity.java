/*
 * Full-screen activity that loads a web cashier page into a DyJsWebView and relays messages
 * between the page and native code. onCreate sets createTime, then the base class runs initViews,
 * which finds views, builds the spinner animator and attaches the JsBridge and H5WebViewClient. It
 * then runs initData, which adds SDK query parameters to the incoming URL and loads it. markStage,
 * called from here and from H5WebViewClient, records the first time each load stage is seen in
 * stageTimes, and onPageReady, reached through H5ContainerCallback, turns those times into one
 * startup-performance report. A back press goes to the page, the web history, a one-time retain
 * dialog or finish, depending on interceptBackPressed, pageReady and retainDialogShown.
 */
package com.ss.android.melrevan.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.R;
import com.ss.android.melrevan.base.DeviceInfo;
import com.ss.android.melrevan.base.PayRequest;
import com.ss.android.melrevan.utils.CodeRegistry;
import com.ss.android.melrevan.views.ConfirmDialog;
import com.ss.android.melrevan.webview.DyJsWebView;
import com.ss.android.melrevan.webview.H5ContainerCallback;
import com.ss.android.melrevan.webview.JsBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.melrevan.report.MelreVanReporter;

import app.melrevan.entrance.ActivityUtils;

public final class MelreVanH5Activity extends MelreVanBaseActivity implements H5ContainerCallback {
    public static final TokenRewriter TOKEN_REWRITER = new TokenRewriter();
    public DyJsWebView dyJsWebView;
    public View titleBar;
    public View backView;
    public View loadingView;
    public View loadingIcon;
    public ObjectAnimator loadingAnimator;
    /**
     * Intent extra; the value try_continue_pay turns on the failure toast and the extra
     * continue-pay URL parameters in initData.
     */
    public String scene;
    /**
     * failReason and monitorReason are read only in the try_continue_pay scene and are added to
     * the URL when not empty.
     */
    public String failReason;
    public String monitorReason;
    /**
     * Set by H5WebViewClient when a page first finishes, so load_finished is logged once.
     */
    public boolean pageLoadFinishedReported;
    /**
     * Set by the page through setInterceptBackPressed; while true, onBackPressed forwards presses
     * to the page and does nothing native.
     */
    public boolean interceptBackPressed;
    /**
     * Set only by onPageReady; until then, backing out shows the retain dialog and H5WebViewClient
     * reports load errors.
     */
    public boolean pageReady;
    /**
     * Keeps the retain dialog to one showing; after that, the next back press with no web history
     * finishes the activity.
     */
    public boolean retainDialogShown;
    /**
     * Set by the trans_status_bar=1 URL parameter; it makes setTitleBarVisible recompute the bar's
     * top margin.
     */
    public boolean transStatusBar;
    /**
     * Wall-clock millis at onCreate, the base for every stage cost and event duration, so it must
     * be set before any markStage or logEvent call.
     */
    public long createTime;
    /**
     * "1" switches off the finish transition; it comes from the disable_animation URL parameter
     * and defaults to "0".
     */
    public String disableAnimation = "0";
    /**
     * Order matters: reportStartupPerf pairs neighbours in this array to build the stage
     * intervals.
     */
    public final String[] stageNames = {"on_create", "load_url", "intercept_request", "page_started", "commit_visible",
            "page_finished", "page_ready"};
    /**
     * Stage name to first-seen time; a concurrent map because shouldInterceptRequest callbacks run
     * off the UI thread.
     */
    public final ConcurrentHashMap<String, Long> stageTimes = new ConcurrentHashMap<>();
    /**
     * Lets reportStartupPerf send its report once even if onPageReady is called again.
     */
    public final AtomicBoolean perfReported = new AtomicBoolean(false);

    @Override
    public void sendMessageToJs(@Nullable String message) {
        // WebView calls must run on the UI thread; runOnUiThread runs the work at once when the
        // caller is already there, as onBackPressed is.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The message goes unchanged between single quotes into the page's
                // MelreVanJsBridge.getMessageFromNative, and the script's return value is ignored.
                String script = String.format("javascript:MelreVanJsBridge.getMessageFromNative('%s')", message);
                DyJsWebView jsWebView = MelreVanH5Activity.this.dyJsWebView;
                if (jsWebView != null) {
                    WebView webView = jsWebView.getWebView();
                    if (webView != null) {
                        webView.evaluateJavascript(script, value -> {
                        });
                    }
                }
            }
        });
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                View bar = MelreVanH5Activity.this.titleBar;
                if (bar != null) {
                    bar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // The margin is recalculated only when the bar is shown in
                    // transparent-status-bar mode; hiding it or normal mode leaves the layout
                    // params alone.
                    if (visible && MelreVanH5Activity.this.transStatusBar) {
                        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                        ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams
                                ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                        if (params != null) {
                            View content = MelreVanH5Activity.this.contentView;
                            // push the bar below the status bar when the content draws behind it
                            params.topMargin = content != null && !content.getFitsSystemWindows()
                                    ? ActivityUtils.getStatusBarHeight(MelreVanH5Activity.this) : 0;
                            bar.setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow super.finish to apply to this closing
        // transition.
        super.finish();
        // Unless disable_animation is "1", the SDK's own enter and exit animations are used; the
        // CodeRegistry pair replaces them only when both keys are present, and with just one key
        // both defaults stay.
        if (!Intrinsics.areEqual(disableAnimation, "1")) {
            int[] animations = {R.anim.dy_pay_activity_add_in_animation, R.anim.dy_pay_activity_remove_out_animation};
            Map<String, Integer> customAnimations = CodeRegistry.codes;
            if (customAnimations != null) {
                if (!customAnimations.containsKey("dy_pay_sdk_activity_add_in_animation_key")
                        || !customAnimations.containsKey("dy_pay_sdk_activity_remove_out_animation_key")) {
                    customAnimations = null;
                }
                if (customAnimations != null) {
                    animations[0] = customAnimations.get("dy_pay_sdk_activity_add_in_animation_key").intValue();
                    animations[1] = customAnimations.get("dy_pay_sdk_activity_remove_out_animation_key").intValue();
                }
            }
            overridePendingTransition(animations[0], animations[1]);
            return;
        }
        // With disable_animation=1 the transition is switched off through ActivityUtils instead.
        ActivityUtils.disableTransition(this);
    }

    @Override
    public void initViews() {
        // The base class has already inflated the layout and set contentView before these lookups.
        super.initViews();
        dyJsWebView = (DyJsWebView) findViewById(R.id.dy_pay_webview);
        titleBar = findViewById(R.id.dy_pay_webview_title_bar);
        this.backView = findViewById(R.id.dy_pay_back_view);
        loadingView = findViewById(R.id.dy_pay_loading_view);
        this.loadingIcon = findViewById(R.id.dy_pay_iv_loading);
        View back = this.backView;
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MelreVanH5Activity.this.onBackPressed();
                }
            });
        }
        View icon = this.loadingIcon;
        if (icon != null) {
            // One full turn per second, repeated without end at constant speed; initData starts
            // it, and H5WebViewClient or onDestroy cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", new float[]{0.0F, 360.0F});
            animator.setDuration(1000L);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            loadingAnimator = animator;
        }
        View container = dyJsWebView;
        if (container != null) {
            container.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        DyJsWebView jsWebView = dyJsWebView;
        if (jsWebView != null) {
            WebView webView = jsWebView.getWebView();
            if (webView != null) {
                webView.setBackgroundColor(Color.parseColor("#ffffff"));
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient());
            }
        }
        DyJsWebView bridgeTarget = dyJsWebView;
        if (bridgeTarget != null) {
            JsBridge bridge = new JsBridge(this, this);
            // Page scripts see the bridge as MelreVanJsBridge, the same object name that
            // sendMessageToJs calls into.
            bridgeTarget.webView.addJavascriptInterface(bridge, "MelreVanJsBridge");
        }
        DyJsWebView clientTarget = dyJsWebView;
        if (clientTarget != null) {
            // Installs the client that records stage times and stops the spinner.
            clientTarget.setWebViewClient(new H5WebViewClient(this));
        }
    }

    public final void reportStartupPerf() {
        // compareAndSet lets only the first caller through, so the report is sent once.
        if (!perfReported.compareAndSet(false, true)) {
            return;
        }
        // time of each stage relative to onCreate
        JSONObject stageCost = new JSONObject();
        // For example, with createTime 1000, load_url at 1040 and page_ready at 1900, stage_cost
        // gets on_create=0, load_url=40 and page_ready=900; stages that never happened are left
        // out.
        for (String stage : stageNames) {
            Long time = stageTimes.get(stage);
            if (time != null) {
                Long cost = time - this.createTime;
                if (stage != null) {
                    try {
                        stageCost.put(stage, cost);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // time between consecutive stages
        JSONObject stageInterval = new JSONObject();
        int length = this.stageNames.length;
        // Only neighbouring names are paired, and both times must exist: page_started at 1200 and
        // commit_visible at 1380 give page_started_to_commit_visible=180, and a missing stage
        // drops both pairs that touch it instead of spanning the gap.
        for (int i = 1; i < length; i++) {
            String fromStage = ArraysKt.getOrNull(this.stageNames, i - 1);
            String toStage = ArraysKt.getOrNull(this.stageNames, i);
            Long fromTime = stageTimes.get(fromStage);
            Long toTime = stageTimes.get(toStage);
            if (fromTime != null && toTime != null) {
                String key = fromStage + "_to_" + toStage;
                Long interval = toTime - fromTime;
                if (key != null) {
                    try {
                        stageInterval.put(key, interval);
                    } catch (Exception e) {
                    }
                }
            }
        }
        Long readyTime = stageTimes.get("page_ready");
        // If page_ready was never recorded, the total runs up to the moment of reporting.
        long totalMs = (readyTime == null ? System.currentTimeMillis() : readyTime) - this.createTime;
        // An empty interval object is dropped, so params then carries no stage_interval key.
        if (stageInterval.length() <= 0) {
            stageInterval = null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("scene", "h5_startup");
        } catch (Exception e) {
        }
        Long total = totalMs;
        try {
            params.put("total_ms", total);
        } catch (Exception e) {
        }
        try {
            params.put("stage_cost", stageCost);
        } catch (Exception e) {
        }
        if (stageInterval != null) {
            try {
                params.put("stage_interval", stageInterval);
            } catch (Exception e) {
            }
        }
        MelreVanReporter.INSTANCE.sendEvent(PayRequest.current, "out_wallet_cashier_rd_client_perf_stage", params, -1L);
    }

    @Override
    public void onBackPressed() {
        // When the page has claimed back presses, the press becomes a containerOnBackPressed
        // message with a callback id built from the press time, and it is consumed even if
        // building the message throws.
        if (interceptBackPressed) {
            // let the page handle the back press
            long currentTimeMillis = System.currentTimeMillis();
            String callbackId = "melrevan_callback_id_" + currentTimeMillis;
            try {
                JSONObject message = new JSONObject();
                message.put("method", "containerOnBackPressed");
                message.put("callback_id", callbackId);
                message.put("timestamp", currentTimeMillis);
                message.put("params", new JSONObject());
                sendMessageToJs(message.toString());
                return;
            } catch (Throwable e) {
                return;
            }
        }
        DyJsWebView jsWebView = dyJsWebView;
        // With no web view or no history left, the activity either keeps the user or closes;
        // otherwise the web view goes back one page.
        if (jsWebView == null || !jsWebView.webView.canGoBack()) {
            // Before the page is ready, the first such press shows the ConfirmDialog instead of
            // closing, and a later press finishes.
            if (!pageReady && !retainDialogShown) {
                new ConfirmDialog(this, new MelreVanH5ActivityCallback(this)).show();
                // Mask 6 has bit 2 set, so logEvent sends an empty label.
                logEvent(this, "retain_show", null, null, 6);
                retainDialogShown = true;
                return;
            }
            finish();
            logEvent(this, "close", null, null, 6);
            return;
        }
        DyJsWebView backTarget = dyJsWebView;
        if (backTarget != null) {
            backTarget.webView.goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // createTime is set before super.onCreate because the base class runs initViews and
        // initData from there, and initData stamps load_url and starts loading relative to it.
        long now = createTime = System.currentTimeMillis();
        // on_create is stamped with createTime itself, so its stage_cost is always 0.
        stageTimes.putIfAbsent("on_create", now);
        logEvent(this, "launch", null, null, 6);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        Animator animator = this.loadingAnimator;
        if (animator != null) {
            animator.cancel();
        }
        DyJsWebView jsWebView = dyJsWebView;
        if (jsWebView != null) {
            // The web view is taken out of its parent before it is stopped, stripped of script,
            // cleared and destroyed.
            ViewParent parent = jsWebView.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(jsWebView.webView);
            }
            jsWebView.webView.stopLoading();
            WebSettings settings = jsWebView.webView.getSettings();
            settings.setJavaScriptEnabled(false);
            jsWebView.webView.clearHistory();
            jsWebView.webView.clearView();
            jsWebView.webView.removeAllViews();
            jsWebView.webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DyJsWebView jsWebView = dyJsWebView;
        if (jsWebView != null) {
            jsWebView.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DyJsWebView jsWebView = dyJsWebView;
        if (jsWebView != null) {
            jsWebView.webView.onResume();
        }
    }

    @Override
    public void setInterceptBackPressed(boolean intercept) {
        this.interceptBackPressed = intercept;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        String url = getIntent().getStringExtra("url");
        scene = getIntent().getStringExtra("scene");
        // A missing or empty url finishes the activity at once with RESULT_OK and code 2 in the
        // result intent.
        if (url != null && url.length() != 0) {
            if (Intrinsics.areEqual(scene, "try_continue_pay")) {
                this.failReason = getIntent().getStringExtra("fail_reason");
                this.monitorReason = getIntent().getStringExtra("monitor_reason");
                // show_toast defaults to true, so the toast appears unless the caller passes
                // false.
                if (getIntent().getBooleanExtra("show_toast", true)) {
                    Toast.makeText(this, "\u5524\u8d77\u6296\u97f3APP\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                }
            }
            Uri uri = Uri.parse(url);
            // Reading the display options is wrapped so that a failure is only reported and the
            // page still loads.
            try {
                String hideTitleBar = uri.getQueryParameter("hide_title_bar");
                if (Intrinsics.areEqual(hideTitleBar, "1")) {
                    View bar = titleBar;
                    if (bar != null) {
                        bar.setVisibility(View.GONE);
                    }
                }
                if (Intrinsics.areEqual(uri.getQueryParameter("trans_status_bar"), "1")) {
                    transStatusBar = true;
                    // With both trans_status_bar=1 and hide_title_bar=1, the content stops fitting
                    // system windows and draws under the status bar, and setTitleBarVisible later
                    // checks this to give the bar a top margin.
                    if (Intrinsics.areEqual(hideTitleBar, "1")) {
                        View content = this.contentView;
                        if (content != null) {
                            content.setFitsSystemWindows(false);
                        }
                    }
                    // The window is set up directly when ActivityUtils.supportsStatusBarColor is
                    // true; otherwise ActivityUtils.applyTranslucentStatus is used.
                    boolean statusBarColorSupported = ActivityUtils.supportsStatusBarColor();
                    int layoutFlags = 256;
                    if (statusBarColorSupported) {
                        Window window = getWindow();
                        if (window != null) {
                            window.addFlags(Integer.MIN_VALUE);
                            window.clearFlags(67108864);
                            window.setStatusBarColor(0);
                            View decorView = window.getDecorView();
                            int systemUiVisibility = decorView.getSystemUiVisibility();
                            decorView.setSystemUiVisibility((ActivityUtils.supportsStatusBarColor() ? 1280 : layoutFlags) | systemUiVisibility);
                        }
                    } else {
                        ActivityUtils.applyTranslucentStatus(this, 256);
                    }
                    ActivityUtils.adjustContentPadding(this, this.contentView, true, false);
                }
                String disableAnimationParam = uri.getQueryParameter("disable_animation");
                this.disableAnimation = disableAnimationParam == null ? "0" : disableAnimationParam;
            } catch (Exception e) {
                MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, "MelreVanH5Activity_exception: " + e.getMessage(), null, 0L, 6);
            }
            MelreVanReporter.INSTANCE.reportBtmEvent("btm_page_show", "a24331.b53008.c0.d0");
            // load_url is stamped just before the target URL is built and loaded.
            markStage(this, "load_url", 0L, 2);
            String payInfo = getIntent().getStringExtra("payInfo");
            String sdkExt = getIntent().getStringExtra("sdk_ext");
            // The new parameters are added to the caller's URL, which keeps its own query,
            // including the display options read above.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("sdk_version", "1.1.0.6");
            builder.appendQueryParameter("user_unique_id", DeviceInfo.INSTANCE.getUniqueId());
            builder.appendQueryParameter("out_pay_info_param", payInfo);
            int statusBarHeight = ActivityUtils.getStatusBarHeight(this);
            Resources resources = getResources();
            // The status bar height is sent in density-independent units, truncated: 75 px at
            // density 3.0 gives 25, and 73 px gives 24.
            builder.appendQueryParameter("status_bar_height",
                    String.valueOf((int) ((double) (statusBarHeight * 1.0F) / resources.getDisplayMetrics().density)));
            builder.appendQueryParameter("sdk_ext", sdkExt);
            // The continue-pay scene adds try_continue_pay=1 and whichever of the two reasons are
            // not empty.
            if (Intrinsics.areEqual(scene, "try_continue_pay")) {
                builder.appendQueryParameter("try_continue_pay", "1");
                String reason = this.failReason;
                if (reason != null && reason.length() > 0) {
                    builder.appendQueryParameter("fail_reason", reason);
                }
                String monitor = this.monitorReason;
                if (monitor != null && monitor.length() > 0) {
                    builder.appendQueryParameter("monitor_reason", monitor);
                }
            }
            String targetUrl = builder.toString();
            DyJsWebView jsWebView = dyJsWebView;
            if (jsWebView != null) {
                jsWebView.loadUrl(targetUrl);
            }
            // The spinner is shown and started after loading begins; H5WebViewClient or onDestroy
            // stops it.
            View loading = this.loadingView;
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
            ObjectAnimator animator = this.loadingAnimator;
            if (animator != null) {
                animator.start();
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Mask bit 2 selects the current time in place of the time argument; every call here passes
     * mask 2 with time 0. putIfAbsent keeps the first stamp for each name, so repeat calls for the
     * same stage change nothing.
     */
    public static void markStage(MelreVanH5Activity activity, String stage, long time, int mask) {
        long stageTime = (mask & 2) != 0 ? System.currentTimeMillis() : time;
        activity.stageTimes.putIfAbsent(stage, stageTime);
    }

    public static void logEvent(MelreVanH5Activity activity, String event, String label, JSONObject params, int mask) {
        // Bit 2 of the mask blanks the label: mask 6 sends an empty string, and mask 4 sends the
        // given label.
        String eventLabel = (mask & 2) != 0 ? "" : label;
        JSONObject eventParams = new JSONObject();
        // duration is milliseconds since createTime, so an event logged during onCreate reports
        // about 0.
        Long duration = System.currentTimeMillis() - activity.createTime;
        try {
            eventParams.put("duration", duration);
        } catch (Exception e) {
        }
        MelreVanReporter.reportProcess$default(MelreVanReporter.INSTANCE, "h5", event, eventLabel, eventParams, null, 0L, 48);
    }

    @Override
    public void onPageReady() {
        // pageReady is set first so later errors go unreported and back presses skip the retain
        // dialog; the page_ready stamp made next is the end point of the report's total_ms.
        pageReady = true;
        markStage(this, "page_ready", 0L, 2);
        reportStartupPerf();
        logEvent(this, "load_finished", "h5_load_finished", null, 4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.melrevan_activity_h5_layout;
    }

    @Override
    public void onStop() {
        super.onStop();
        logEvent(this, "on_stop", null, null, 6);
    }

    /**
     * Stateless helper that unwraps a token embedded in pay JSON.
     */
    public static final class TokenRewriter {
        /**
         * Only input whose pay_source is outer_bdpay is changed: its token field, itself JSON
         * text, is parsed and returned with a non-empty sign added, for example token {"a":1} with
         * sign s gives {"a":1,"sign":"s"}. Any other pay_source, or a missing or unparsable token
         * (optString gives "" and parsing throws JSONException), returns the input unchanged.
         */
        public final String rewrite(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!Intrinsics.areEqual(jsonObject.optString("pay_source"), "outer_bdpay")) {
                    return json;
                }
                JSONObject newJsonObject = new JSONObject(jsonObject.optString("token"));
                String sign = jsonObject.optString("sign");
                if (!(sign.length() > 0)) {
                    sign = null;
                }
                if (sign != null) {
                    try {
                        newJsonObject.put("sign", sign);
                    } catch (Exception e) {
                    }
                }
                String tokenString = newJsonObject.toString();
                if (tokenString.length() <= 0) {
                    return json;
                }
                return tokenString;
            } catch (JSONException e2) {
                return json;
            }
        }
    }
}
