package app.melrevan.entrance;

import android.content.Context;

import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.MelreVanAvailability;
import com.ss.android.melrevan.utils.MelreVanAvailability.AppStatus;

import hc0.r2_2;

import jd0.m0_2;

import org.json.JSONObject;

import settings.PayRequestParams;
import settings.SdkSettings;
import settings.SettingsManager;

/**
 * Every getter except getAppStatus dereferences payInfoData. bindPayInfo must be called first, or
 * they throw NullPointerException.
 */
public final class PayPresenterImpl implements PayPresenter {
    public PayInfoData payInfoData;
    public Context context;
    public SdkSettings config;
    public AppStatus appStatus;

    @bh0.l_2
    @Override
    public PayParams getPayInfoBean() {
        return payInfoData.payInfoBean;
    }

    @bh0.l_2
    @Override
    public String getPayInfoStr() {
        return payInfoData.payInfoStr;
    }

    @Override
    public void bindPayInfo(@bh0.l_2 Context context, @bh0.l_2 PayInfoData payInfoData) {
        this.context = context;
        this.payInfoData = payInfoData;
        // Settings are keyed by the bound partnerId and appId, so every bind reloads them.
        refreshConfig();
    }

    @Override
    @bh0.l_2
    public String getPayInfoValue(@bh0.l_2 String key) {
        // A missing key yields an empty string rather than null.
        return payInfoData.payInfoObj.optString(key);
    }

    @bh0.l_2
    @Override
    public AppStatus getAppStatus() {
        return appStatus;
    }

    /**
     * appStatus depends on config. A missing config or optSettings passes a null invoke order to
     * the availability check.
     */
    public final void refreshConfig() {
        this.config = SettingsManager.INSTANCE.getSettings(payInfoData.payInfoBean.partnerId, payInfoData.payInfoBean.appId);
        this.appStatus = MelreVanAvailability.INSTANCE.getAvailableChannel(context,
                this.config == null || this.config.optSettings == null ? null : this.config.optSettings.invokeOrder);
    }

    @bh0.m_2
    @Override
    public SdkSettings getConfig() {
        // This is a lazy retry. If settings are still absent it returns null, and the next call
        // tries again.
        if (config == null) {
            refreshConfig();
        }
        return this.config;
    }

    @Override
    public void startPayment(@bh0.l_2 Context context, @bh0.l_2 PayRequestParams reqParams, boolean isAsync,
                             @bh0.m_2 id0.l_2<? super Boolean, r2_2> callback) {
        // Settings are re-read only after a successful fetch, so a failure keeps the previous
        // config and appStatus. A non-null callback gets the result either way.
        SettingsManager.INSTANCE.fetchSettings(context, reqParams, isAsync, result -> {
            Boolean success = (Boolean) result;
            if (success) {
                refreshConfig();
            }
            if (null != callback) {
                callback.invoke(success);
            }
            return r2_2.a;
        });

    }

    /**
     * Where the settings were obtained. label is its string form.
     */
    public enum LoadSource {
        CACHE("cache"),
        SYNC_NET("sync_net"),
        REVEAL("reveal"),
        UNKNOWN("unknown");

        LoadSource(String label) {
            this.label = label;
        }

        @bh0.l_2
        public final String label;
    }

    /**
     * Says what started an attempt. NORMAL's label is empty, and the label is recorded and
     * reported as "trigger".
     */
    public enum TriggerSource {
        NORMAL(""),
        LOGIN_OPT("login_opt"),
        H5("h5"),
        NO_RESULT_RETRY("no_result_retry");

        TriggerSource(String label) {
            this.label = label;
        }

        @bh0.l_2
        public final String label;
    }

    public enum LoginOptTarget {
        AWEME_LOGIN_OPT, AWEME_LITE_LOGIN_OPT, AWEME_HOTSOON_LOGIN_OPT
    }

    /**
     * Value holder. equals and hashCode cover all three fields in the same order and tolerate
     * nulls.
     */
    public static final class PayInfoData {
        @bh0.l_2
        public final String payInfoStr;
        @bh0.l_2
        public final JSONObject payInfoObj;
        @bh0.l_2
        public final PayParams payInfoBean;

        public PayInfoData(@bh0.l_2 String payInfoStr, @bh0.l_2 JSONObject payInfoObj, @bh0.l_2 PayParams payInfoBean) {
            this.payInfoStr = payInfoStr;
            this.payInfoObj = payInfoObj;
            this.payInfoBean = payInfoBean;
        }

        public boolean equals(@bh0.m_2 Object o) {
            if (this == o) return true;
            if (!(o instanceof PayInfoData)) return false;
            PayInfoData that = (PayInfoData) o;
            return m0_2.g(this.payInfoStr, that.payInfoStr)
                    && m0_2.g(this.payInfoObj, that.payInfoObj)
                    && m0_2.g(this.payInfoBean, that.payInfoBean);
        }

        public int hashCode() {
            int result = payInfoStr != null ? payInfoStr.hashCode() : 0;
            // Fields combine in order. With field hashes 1, 2 and 3 the result is (1*31+2)*31+3 =
            // 1026.
            result = 31 * result + (payInfoObj != null ? payInfoObj.hashCode() : 0);
            result = 31 * result + (payInfoBean != null ? payInfoBean.hashCode() : 0);
            return result;
        }

        @bh0.l_2
        public String toString() {
            return "PayInfoData(payInfoStr=" + payInfoStr + ", payInfoObj=" + payInfoObj + ", payInfoBean=" + payInfoBean + ')';
        }

    }


}
