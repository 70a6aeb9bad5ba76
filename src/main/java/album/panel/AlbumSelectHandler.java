/*
 * Turns a tapped album into panel actions. The panel is hidden at once, and the store switches to
 * the album later, from a message posted to the panel's album list view.
 */
package album.panel;

import android.view.View;

import io.trtc.tuikit.albumpickercore.api.AlbumModel;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumSelectHandler {

    public final AlbumListPopupPanel panel;

    public AlbumSelectHandler(AlbumListPopupPanel panel) {
        this.panel = panel;
    }

    public final void onAlbumSelected(AlbumModel album) {
        Intrinsics.checkNotNullParameter(album, "album");

        this.panel.hide();
        View albumList = this.panel.albumList;
        if (albumList != null) {
            // With no album list view nothing is posted, so the panel still hides but the album is
            // not switched.
            albumList.post(() -> switchToAlbumDeferred(this.panel, album));
        }
    }

    public static final void switchToAlbumDeferred(AlbumListPopupPanel panel, AlbumModel album) {
        Intrinsics.checkNotNullParameter(panel, "this$0");
        Intrinsics.checkNotNullParameter(album, "$album");

        panel.store.switchToAlbum(album);
    }
}
