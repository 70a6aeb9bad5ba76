package album.panel;

import androidx.recyclerview.widget.RecyclerView;

import hc0.r2_2;

import id0.a_2;

import jd0.o0_2;

/**
 * Hide end action: puts overlay alpha and list offset back to rest and clears the animating flag.
 */
public final class ResetPanelAction extends o0_2 implements a_2 {
    public final TouchInterceptLayout overlay;
    public final RecyclerView list;
    public final AlbumListPopupPanel panel;

    public ResetPanelAction(TouchInterceptLayout overlay, RecyclerView list, AlbumListPopupPanel panel) {
        super(0);
        this.overlay = overlay;
        this.list = list;
        this.panel = panel;
    }

    @Override
    public final Object invoke() {
        this.overlay.setAlpha(0.0f);
        this.list.setTranslationY(0.0f);
        this.panel.animating = false;
        return r2_2.a;
    }
}
