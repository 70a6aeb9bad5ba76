/*
 * One-argument callback that passes an Intent to the presenter's fillPayIntent step; an argument
 * of any other type fails the cast with ClassCastException.
 */
package app.melrevan.entrance;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class IntentLaunchAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public IntentLaunchAction(MelreVanEntrancePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    public final MelreVanEntrancePresenter presenter;

    @Override
    public Object invoke(Object value) {
        Intent intent = (Intent) value;
        MelreVanEntrancePresenter.fillPayIntent(this.presenter, intent);
        return Unit.INSTANCE;
    }
}
