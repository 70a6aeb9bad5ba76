package app.melrevan.entrance;

import android.content.Intent;

import hc0.r2_2;

import jd0.o0_2;

/**
 * One-argument callback that passes the received Intent on to the presenter's launch-intent
 * handling.
 */
public final class IntentLaunchAction extends o0_2 implements id0.l_2 {
    public IntentLaunchAction(MelreVanEntrancePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    public final MelreVanEntrancePresenter presenter;

    @Override
    public Object invoke(Object value) {
        Intent intent = (Intent) value;
        MelreVanEntrancePresenter.handleLaunchIntent(this.presenter, intent);
        return r2_2.a;
    }
}
