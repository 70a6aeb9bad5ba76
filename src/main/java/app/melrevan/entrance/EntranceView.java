/*
 * Contract the entrance presenter uses to reach its screen: whether the entrance is still usable,
 * showing a payment result, the hosting activity, the launch intent and closing it.
 */
package app.melrevan.entrance;

import android.content.Intent;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;

public interface EntranceView {
    boolean isEntranceValid();

    void showPayResult(@org.jetbrains.annotations.Nullable String logNo, @org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable String resultCode, @org.jetbrains.annotations.Nullable String code);

    @org.jetbrains.annotations.NotNull
    MelreVanEntranceActivity getEntranceActivity();

    @org.jetbrains.annotations.Nullable
    Intent getLaunchIntent();

    void dismiss();
}
