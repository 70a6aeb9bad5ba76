/*
 * A no-argument function that returns the overlay and album list to their resting state when
 * invoked: the overlay becomes fully transparent, the list's vertical offset returns to zero, and
 * the panel's animating flag is cleared.
 */
package album.panel;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ResetPanelAction extends Lambda<Unit> implements Function0<Unit> {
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
    public final Unit invoke() {
        this.overlay.setAlpha(0.0f);
        this.list.setTranslationY(0.0f);
        this.panel.animating = false;
        return Unit.INSTANCE;
    }
}
