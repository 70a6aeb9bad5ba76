/*
 * initData parses the payInfo extra into a JSONObject and PayParams, wires the presenter to a
 * PayPresenterImpl model and to three helpers that hold this page weakly, then either starts the
 * payment or first fetches config. onActivityResult handles the two request codes, while
 * onBackPressed and onDestroy end the payment or clean up after it. The EntranceView methods let
 * the presenter check, reach and close this page. The presenter is built in initData, and each
 * later callback goes through it; the heart beat held by routeHelper is cancelled both on the
 * wallet result and on destroy.
 */
package com.ss.android.melrevan.activity;

import android.content.Intent;
import android.os.Bundle;

import app.melrevan.entrance.CacheLoadAction;
import app.melrevan.entrance.ConfigLoadAction;
import app.melrevan.entrance.EntranceView;
import app.melrevan.entrance.MelreVanEntrancePresenter;
import app.melrevan.entrance.PayPresenterImpl;
import app.melrevan.entrance.SystemSettingDetector;

import com.ss.android.melrevan.R;
import com.ss.android.melrevan.api.MelreVanConstant;
import com.ss.android.melrevan.bean.PayInfoStringLookup;
import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.HeartBeatReporter;
import com.ss.android.melrevan.utils.MelreVanAvailability;

import helper.LoginCallback;
import helper.LoginOptState;
import helper.MonitorHolder;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import settings.OptSettings;
import settings.SdkSettings;

import java.lang.ref.WeakReference;

/**
 * The page PayLauncher starts: it binds the payInfo extra, then routes the payment to the wallet
 * app (result 2000) or to the H5 cashier (result 3000) and hands the result to the presenter.
 */
public final class MelreVanEntranceActivity extends MelreVanBaseActivity implements EntranceView {
    public MelreVanEntrancePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.melrevan_activity_entrance_layout;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        String payInfo = getIntent().getStringExtra("payInfo");
        // A missing extra is read as an empty string, and text that fails to parse gives an empty
        // JSONObject, so parsing never stops initData.
        if (payInfo == null) {
            payInfo = "";
        }
        JSONObject payInfoObj;
        try {
            payInfoObj = new JSONObject(payInfo);
        } catch (JSONException e) {
            payInfoObj = new JSONObject();
        }
        PayParams payParams = new PayParams();
        PayParams.parser.populate(payParams, new PayInfoStringLookup(payInfoObj));
        PayPresenterImpl model = new PayPresenterImpl();
        presenter = new MelreVanEntrancePresenter(this, model);
        // The raw string, the parsed object and the filled PayParams go to the model together.
        model.bindPayInfo(this, new PayPresenterImpl.PayInfoData(payInfo, payInfoObj, payParams));
        // One weak reference is shared by the helpers, so they do not keep a finished page alive.
        WeakReference<EntranceView> viewRef = new WeakReference<>(this);
        presenter.routeHelper = new MonitorHolder(viewRef, new HeartBeatReporter(model.getConfig()));
        presenter.statusHelper = new LoginOptState(viewRef, new WeakReference<>(model));
        presenter.loadingHelper = new LoginCallback(viewRef, model);
        MelreVanAvailability.Availability status = presenter.getAppStatus();
        // Any status other than UNAVAILABLE starts the payment at once; UNAVAILABLE first runs
        // fetchConfigThen with a cache action and a config action.
        if (status != MelreVanAvailability.Availability.UNAVAILABLE) {
            presenter.startPayActivity(PayPresenterImpl.TriggerSource.NORMAL, status);
        } else {
            presenter.fetchConfigThen("", new CacheLoadAction(presenter), new ConfigLoadAction(presenter));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            // Any running heart beat is cancelled first, on every return with this request code.
            HeartBeatReporter heartBeat = presenter.routeHelper != null ? presenter.routeHelper.heartBeat : null;
            if (heartBeat != null) {
                heartBeat.cancelHeartBeat("ON_ACTIVITY_RESULT_CANCEL", null);
            }
            // Back from the wallet app without an answer: note the lock state, and pay in the H5
            // cashier instead when the settings say so.
            OptSettings opt = optSettings();
            // A null Intent runs SystemSettingDetector when enableFailCheck is set; if
            // tryContinuePay is also set, continuePay replaces the result handling, and otherwise
            // onActivityPayResult gets the null data.
            if (data == null && opt != null && opt.enableFailCheck) {
                new SystemSettingDetector(presenter).run();
            }
            if (data == null && opt != null && opt.tryContinuePay) {
                presenter.continuePay();
                return;
            }
            presenter.onActivityPayResult(data);
        } else if (requestCode == 3000) {
            // The H5 page answers with an int code: 101 asks to pay in the wallet app after all.
            int code = data != null ? data.getIntExtra("code", 1) : 1;
            // A missing Intent counts as code 1 and ends the payment; for example, code 0 with msg
            // "x" gives finishPay("0", "x", "").
            if (code == 101) {
                presenter.startPayActivity(PayPresenterImpl.TriggerSource.H5, presenter.getAppStatus());
            } else {
                String msg = data != null ? data.getStringExtra("msg") : null;
                presenter.finishPay(String.valueOf(code), msg != null ? msg : "", "");
            }
        }
    }

    public OptSettings optSettings() {
        // Returns null when the model has no config yet; callers then treat every option as off.
        SdkSettings config = presenter.model.getConfig();
        return config != null ? config.optSettings : null;
    }

    @Override
    public void onBackPressed() {
        OptSettings opt = optSettings();
        // The superclass is not called, so back only ends the payment as cancelled, and does
        // nothing when disableBackPressed is set.
        if (opt == null || !opt.disableBackPressed) {
            presenter.finishPay(String.valueOf(MelreVanConstant.RESULT_CODE_CANCEL), "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that comes before initData has built the presenter or
        // its helpers.
        if (presenter != null && presenter.loadingHelper != null) {
            presenter.loadingHelper.hide();
        }
        if (presenter != null && presenter.routeHelper != null && presenter.routeHelper.heartBeat != null) {
            presenter.routeHelper.heartBeat.cancelHeartBeat("ACTIVITY_DESTROY_CANCEL", null);
        }
    }

    @Override
    public boolean isEntranceValid() {
        // Lets the presenter avoid work on a page that is finishing or already destroyed.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showPayResult(@Nullable String logNo, @Nullable String msg, @Nullable String resultCode, @Nullable String code) {
        // The result ends in finishPay, the same exit that back and the H5 reply use.
        presenter.finishPay(resultCode, msg, "");
    }

    @Override
    public MelreVanEntranceActivity getEntranceActivity() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void dismiss() {
        // A plain finish; onDestroy then hides the loading dialog and cancels the heart beat.
        finish();
    }
}
