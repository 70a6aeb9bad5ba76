package album.panel;

import hc0.r2_2;

import id0.a_2;

import jd0.o0_2;

/**
 * End action that only clears the animating flag, leaving views as the animation left them.
 */
public final class ClearPanelFlagAction extends o0_2 implements a_2 {
    public final AlbumListPopupPanel panel;

    public ClearPanelFlagAction(AlbumListPopupPanel panel) {
        super(0);
        this.panel = panel;
    }

    @Override
    public final Object invoke() {
        this.panel.animating = false;
        return r2_2.a;
    }
}
