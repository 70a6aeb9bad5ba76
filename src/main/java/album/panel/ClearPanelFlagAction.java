/*
 * A no-argument function that clears the panel's animating flag when invoked and returns Unit, in
 * the Function0 form that AnimationEndListener takes.
 */
package album.panel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ClearPanelFlagAction extends Lambda<Unit> implements Function0<Unit> {
    public final AlbumListPopupPanel panel;

    public ClearPanelFlagAction(AlbumListPopupPanel panel) {
        super(0);
        this.panel = panel;
    }

    @Override
    public final Unit invoke() {
        this.panel.animating = false;
        return Unit.INSTANCE;
    }
}
