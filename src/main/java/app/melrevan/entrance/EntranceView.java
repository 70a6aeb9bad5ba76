package app.melrevan.entrance;

import android.content.Intent;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;

/**
 * Drives the entrance activity, its launch intent, result display and dismissal.
 */
public interface EntranceView {
    boolean isEntranceValid();

    void showPayResult(@bh0.m_2 String logNo, @bh0.m_2 String msg, @bh0.m_2 String resultCode, @bh0.m_2 String code);

    @bh0.l_2
    MelreVanEntranceActivity getEntranceActivity();

    @bh0.m_2
    Intent getLaunchIntent();

    void dismiss();
}
