/*
 * Coroutine body that replaces the view model's album list and then chooses the current album. If
 * a current album name is set, the album in the new list with exactly that name becomes current,
 * so the selection survives a refresh; if none matches, the old current album stays. If the name
 * is empty, the first album becomes current, and an empty list leaves the selection unchanged.
 */
package album.media;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import io.trtc.tuikit.albumpickercore.api.AlbumModel;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateAlbumsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ElneTiaViewModel viewModel;
    public final ArrayList albums;

    public UpdateAlbumsAction(ElneTiaViewModel elneTiaViewModel, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.viewModel = elneTiaViewModel;
        this.albums = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateAlbumsAction(this.viewModel, this.albums, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new UpdateAlbumsAction(this.viewModel, this.albums, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The whole list is stored first; the selection below reads only the passed list, not the
        // stored one.
        this.viewModel.state.updateAllAlbums(this.albums);
        ElneTiaViewModel elneTiaViewModel = this.viewModel;
        ArrayList arrayList = this.albums;
        // The current value is cast and its name read directly, so a current album must already be
        // set before this body runs.
        String name = ((AlbumModel) elneTiaViewModel.state.getCurrentAlbum().getValue()).getName();
        if (name.length() != 0) {
            AlbumModel albumModel = null;
            int size = arrayList.size();
            // A linear search picks the first album whose name is equal; any later album with the
            // same name is ignored.
            for (int i = 0; i < size; i++) {
                Object item = arrayList.get(i);
                if (Intrinsics.areEqual(((AlbumModel) item).getName(), name)) {
                    albumModel = (AlbumModel) item;
                    break;
                }
            }
            if (albumModel != null) {
                elneTiaViewModel.state.updateCurrentAlbum(albumModel);
            }
        } else {
            // With no current name, for example on the first load, the first album is selected.
            AlbumModel firstAlbum = (AlbumModel) CollectionsKt.firstOrNull(arrayList);
            if (firstAlbum != null) {
                elneTiaViewModel.state.updateCurrentAlbum(firstAlbum);
            }
        }
        return Unit.INSTANCE;
    }
}
