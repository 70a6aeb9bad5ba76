package app.imageedit;

import hc0.r2_2;

import jd0.o0_2;

/**
 * Bound to the crop button in EditToolbar. It keeps the toolbar so it can reach the listener on
 * each tap.
 */
public final class CropClickAction extends o0_2 implements id0.a_2 {
    public final EditToolbar toolbar;

    public CropClickAction(EditToolbar toolbar) {
        super(0);
        this.toolbar = toolbar;
    }

    @Override
    public final Object invoke() {
        toolbar.listener.onCropClicked();

        return r2_2.a;
    }
}
