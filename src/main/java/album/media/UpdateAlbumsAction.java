package album.media;

import hc0.r2_2;

import id0.p_2;

import io.trtc.tuikit.albumpickercore.api.AlbumModel;

import java.util.ArrayList;

import jd0.m0_2;

import kotlinx.coroutines.CoroutineScope;

import tc0.f_2;

import wc0.q_2;

/**
 * Coroutine body that replaces the album list and then re-selects the current album against the
 * new list.
 */
public final class UpdateAlbumsAction extends q_2 implements p_2 {
    public final ElneTiaViewModel viewModel;
    public final ArrayList albums;

    public UpdateAlbumsAction(ElneTiaViewModel elneTiaViewModel, ArrayList arrayList, f_2 continuation) {
        super(2, continuation);
        this.viewModel = elneTiaViewModel;
        this.albums = arrayList;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new UpdateAlbumsAction(this.viewModel, this.albums, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        f_2 continuation = (f_2) obj2;
        return new UpdateAlbumsAction(this.viewModel, this.albums, continuation).invokeSuspend(r2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vc0.d_2.l();
        hc0.h1_2.n(obj);
        // The list is stored first so the re-selection below works from the new albums.
        this.viewModel.state.updateAllAlbums$albumpickercore_release(this.albums);
        ElneTiaViewModel elneTiaViewModel = this.viewModel;
        ArrayList arrayList = this.albums;
        String name = ((AlbumModel) elneTiaViewModel.state.getCurrentAlbum().getValue()).getName();
        // A named selection is kept by matching name, which picks up the refreshed album object.
        // If no album with that name remains, the current album is left as it was.
        if (name.length() != 0) {
            AlbumModel albumModel = null;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Object item = arrayList.get(i);
                if (m0_2.g(((AlbumModel) item).getName(), name)) {
                    albumModel = (AlbumModel) item;
                    break;
                }
            }
            if (albumModel != null) {
                elneTiaViewModel.state.updateCurrentAlbum$albumpickercore_release(albumModel);
            }
        } else {
            // With nothing selected yet, the first album is chosen. An empty list leaves the
            // selection unchanged.
            AlbumModel firstAlbum = (AlbumModel) kc0.r0_2.L2(arrayList);
            if (firstAlbum != null) {
                elneTiaViewModel.state.updateCurrentAlbum$albumpickercore_release(firstAlbum);
            }
        }
        return r2_2.a;
    }
}
