/*
 * Holds the payment info for one entrance and derives the SDK config and app availability from it.
 * bindPayInfo stores the context and info, then calls refreshConfig at once. refreshConfig looks
 * up settings by partner and app id and picks the available channel from the config's invoke
 * order. getConfig repeats the lookup lazily while no config exists, and startPayment refreshes
 * after a successful settings fetch. The nested enums label load sources and triggers, and
 * PayInfoData keeps the info in three forms.
 */
package app.melrevan.entrance;

import android.content.Context;

import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.MelreVanAvailability;
import com.ss.android.melrevan.utils.MelreVanAvailability.Availability;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import settings.PayRequestParams;
import settings.SdkSettings;
import settings.SettingsManager;

public final class PayPresenterImpl implements PayPresenter {
    public PayInfoData payInfoData;
    public Context context;
    public SdkSettings config;
    public Availability appStatus;

    @org.jetbrains.annotations.NotNull
    @Override
    public PayParams getPayInfoBean() {
        // payInfoData stays null until bindPayInfo runs, so this getter and the other info getters
        // throw NullPointerException before then.
        return payInfoData.payInfoBean;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String getPayInfoStr() {
        return payInfoData.payInfoStr;
    }

    @Override
    public void bindPayInfo(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull PayInfoData payInfoData) {
        this.context = context;
        this.payInfoData = payInfoData;
        refreshConfig();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String getPayInfoValue(@org.jetbrains.annotations.NotNull String key) {
        // optString returns an empty string for a missing key, so callers get "" rather than null.
        return payInfoData.payInfoObj.optString(key);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public Availability getAppStatus() {
        // appStatus is set only by refreshConfig, so this returns null before the first bind.
        return appStatus;
    }

    public final void refreshConfig() {
        // The config is loaded first because the channel choice depends on its invoke order; with
        // no config or no opt settings, a null order is passed.
        this.config = SettingsManager.INSTANCE.getSettings(payInfoData.payInfoBean.partnerId, payInfoData.payInfoBean.appId);
        this.appStatus = MelreVanAvailability.INSTANCE.getAvailableChannel(context,
                this.config == null || this.config.optSettings == null ? null : this.config.optSettings.invokeOrder);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public SdkSettings getConfig() {
        // While settings are missing, each call repeats the lookup, which also recomputes
        // appStatus.
        if (config == null) {
            refreshConfig();
        }
        return this.config;
    }

    @Override
    public void startPayment(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull PayRequestParams reqParams, boolean isAsync,
                             @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> callback) {
        // On success, config and status are refreshed before the caller's callback receives true,
        // so the callback can read them directly; how this timing relates to the caller depends on
        // isAsync inside SettingsManager.
        SettingsManager.INSTANCE.fetchSettings(context, reqParams, isAsync, result -> {
            Boolean success = (Boolean) result;
            if (success) {
                refreshConfig();
            }
            if (null != callback) {
                callback.invoke(success);
            }
            return Unit.INSTANCE;
        });

    }

    public enum LoadSource {
        CACHE("cache"),
        SYNC_NET("sync_net"),
        REVEAL("reveal"),
        UNKNOWN("unknown");

        LoadSource(String label) {
            this.label = label;
        }

        @org.jetbrains.annotations.NotNull
        public final String label;
    }

    /**
     * The trigger label goes into monitorInfo and reports; NORMAL's label is empty, so a normal
     * trigger reports an empty string.
     */
    public enum TriggerSource {
        NORMAL(""),
        LOGIN_OPT("login_opt"),
        H5("h5"),
        NO_RESULT_RETRY("no_result_retry");

        TriggerSource(String label) {
            this.label = label;
        }

        @org.jetbrains.annotations.NotNull
        public final String label;
    }

    public enum LoginOptTarget {
        AWEME_LOGIN_OPT, AWEME_LITE_LOGIN_OPT, AWEME_HOTSOON_LOGIN_OPT
    }

    /**
     * Nothing here checks that the raw string, the parsed object and the bean describe the same
     * data.
     */
    public static final class PayInfoData {
        @org.jetbrains.annotations.NotNull
        public final String payInfoStr;
        @org.jetbrains.annotations.NotNull
        public final JSONObject payInfoObj;
        @org.jetbrains.annotations.NotNull
        public final PayParams payInfoBean;

        public PayInfoData(@org.jetbrains.annotations.NotNull String payInfoStr, @org.jetbrains.annotations.NotNull JSONObject payInfoObj, @org.jetbrains.annotations.NotNull PayParams payInfoBean) {
            this.payInfoStr = payInfoStr;
            this.payInfoObj = payInfoObj;
            this.payInfoBean = payInfoBean;
        }

        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof PayInfoData)) return false;
            PayInfoData that = (PayInfoData) o;
            // JSONObject does not override equals, so the object is compared by reference and two
            // separate parses of the same string are unequal.
            return Intrinsics.areEqual(this.payInfoStr, that.payInfoStr)
                    && Intrinsics.areEqual(this.payInfoObj, that.payInfoObj)
                    && Intrinsics.areEqual(this.payInfoBean, that.payInfoBean);
        }

        public int hashCode() {
            // Combines the field hashes as ((a*31)+b)*31+c over the same three fields that equals
            // compares.
            int result = payInfoStr != null ? payInfoStr.hashCode() : 0;
            result = 31 * result + (payInfoObj != null ? payInfoObj.hashCode() : 0);
            result = 31 * result + (payInfoBean != null ? payInfoBean.hashCode() : 0);
            return result;
        }

        @org.jetbrains.annotations.NotNull
        public String toString() {
            return "PayInfoData(payInfoStr=" + payInfoStr + ", payInfoObj=" + payInfoObj + ", payInfoBean=" + payInfoBean + ')';
        }

    }


}
