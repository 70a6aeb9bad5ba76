/*
 * Contract for the payment presenter. It exposes the bound payment info as a bean, as the raw
 * string and as per-key values, along with the loaded SDK config and the chosen app status. It
 * starts payment by fetching settings and reports success through an optional callback. In the
 * implementation, bindPayInfo must run before the other getters.
 */
package app.melrevan.entrance;

import android.content.Context;

import com.ss.android.melrevan.bean.PayParams;
import com.ss.android.melrevan.utils.MelreVanAvailability.Availability;

import kotlin.Unit;

import settings.PayRequestParams;
import settings.SdkSettings;

public interface PayPresenter {
    @org.jetbrains.annotations.NotNull
    PayParams getPayInfoBean();

    @org.jetbrains.annotations.NotNull
    String getPayInfoStr();

    @org.jetbrains.annotations.NotNull
    String getPayInfoValue(@org.jetbrains.annotations.NotNull String key);

    void bindPayInfo(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull PayPresenterImpl.PayInfoData payInfoData);

    @org.jetbrains.annotations.NotNull
    Availability getAppStatus();

    @org.jetbrains.annotations.Nullable
    SdkSettings getConfig();

    void startPayment(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull PayRequestParams reqParams, boolean isAsync,
                      @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> callback);
}
