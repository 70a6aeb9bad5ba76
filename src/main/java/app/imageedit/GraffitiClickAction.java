/*
 * Zero-argument callback that forwards a graffiti-tool tap from its EditToolbar to that toolbar's
 * listener through onGraffitiClicked and returns Unit.
 */
package app.imageedit;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class GraffitiClickAction extends Lambda implements Function0 {
    public final EditToolbar toolbar;

    public GraffitiClickAction(EditToolbar toolbar) {
        super(0);
        this.toolbar = toolbar;
    }

    @Override
    public final Object invoke() {
        toolbar.listener.onGraffitiClicked();

        return Unit.INSTANCE;
    }
}
