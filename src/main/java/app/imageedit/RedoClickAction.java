package app.imageedit;

import hc0.r2_2;

import jd0.o0_2;

/**
 * Forwards a redo tap to the top bar's listener each time it is invoked.
 */
public final class RedoClickAction extends o0_2 implements id0.a_2 {
    public final EditTopBar listener;

    public RedoClickAction(EditTopBar topBar) {
        super(0);
        this.listener = topBar;
    }

    @Override
    public final Object invoke() {
        listener.listener.onRedoClicked();

        return r2_2.a;
    }
}
