/*
 * Zero-argument callback that holds an EditTopBar. When invoked, it calls onRedoClicked on that
 * top bar's listener field and returns Unit.
 */
package app.imageedit;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RedoClickAction extends Lambda implements Function0 {
    public final EditTopBar listener;

    public RedoClickAction(EditTopBar topBar) {
        super(0);
        this.listener = topBar;
    }

    @Override
    public final Object invoke() {
        listener.listener.onRedoClicked();

        return Unit.INSTANCE;
    }
}
