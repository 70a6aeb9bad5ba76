package app.melrevan.entrance;

import android.content.Context;

import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.MelreVanAvailability.AppStatus;

import hc0.r2_2;

import settings.PayRequestParams;
import settings.SdkSettings;

/**
 * Holds one payment's bound info and the settings and app status derived from it. bindPayInfo must
 * run before the getters.
 */
public interface PayPresenter {
    @bh0.l_2
    PayParams getPayInfoBean();

    @bh0.l_2
    String getPayInfoStr();

    @bh0.l_2
    String getPayInfoValue(@bh0.l_2 String key);

    void bindPayInfo(@bh0.l_2 Context context, @bh0.l_2 PayPresenterImpl.PayInfoData payInfoData);

    @bh0.l_2
    AppStatus getAppStatus();

    @bh0.m_2
    SdkSettings getConfig();

    void startPayment(@bh0.l_2 Context context, @bh0.l_2 PayRequestParams reqParams, boolean isAsync,
                      @bh0.m_2 id0.l_2<? super Boolean, r2_2> callback);
}
