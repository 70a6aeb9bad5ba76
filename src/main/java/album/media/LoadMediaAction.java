/*
 * Coroutine body that loads one media thumbnail through AlbumThumbnailLoader.fetchThumbnail and
 * records the outcome in that loader. A loaded thumbnail goes into thumbnailCache under the key, a
 * deleted outcome adds the key to failedKeys, and an empty outcome changes nothing. create copies
 * every input into a fresh instance that also remembers the scope; invoke builds one that way and
 * runs its body straight away.
 */
package album.media;

import android.net.Uri;
import android.os.CancellationSignal;

import hc0.r2_2;

import id0.p_2;

import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;

import jd0.m0_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import tc0.f_2;

import wc0.q_2;

public final class LoadMediaAction extends q_2 implements p_2 {
    public final AlbumThumbnailLoader repository;
    public final String key;
    public final Uri uri;
    public final ElneTiaMediaType mediaType;
    public final CancellationSignal cancellationSignal;
    public Object scope;

    public LoadMediaAction(AlbumThumbnailLoader albumThumbnailLoader, String key, Uri uri, ElneTiaMediaType elneTiaMediaType, CancellationSignal cancellationSignal, f_2 continuation) {
        super(2, continuation);
        this.repository = albumThumbnailLoader;
        this.key = key;
        this.uri = uri;
        this.mediaType = elneTiaMediaType;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        LoadMediaAction loadMediaAction = new LoadMediaAction(this.repository, this.key, this.uri, this.mediaType, this.cancellationSignal, continuation);
        // The scope is kept so invokeSuspend can skip the load once the scope is no longer active.
        loadMediaAction.scope = obj;
        return loadMediaAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        f_2 continuation = (f_2) obj2;
        return ((LoadMediaAction) create(coroutineScope, continuation)).invokeSuspend(r2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vc0.d_2.l();
        hc0.h1_2.n(obj);
        // An inactive scope returns EmptyMediaResult before fetching, so nothing is cached or
        // marked as failed.
        if (!CoroutineScopeKt.isActive((CoroutineScope) this.scope)) {
            return EmptyMediaResult.INSTANCE;
        }
        AlbumThumbnailLoader albumThumbnailLoader = this.repository;
        Uri mediaUri = this.uri;
        ElneTiaMediaType elneTiaMediaType = this.mediaType;
        CancellationSignal cancellationSignal = this.cancellationSignal;
        Object result;
        try {
            // Any throwable from fetchThumbnail is caught here and passed to h1_2.a rather than
            // escaping the coroutine.
            result = hc0.g1_2.b(AlbumThumbnailLoader.fetchThumbnail(albumThumbnailLoader, mediaUri, elneTiaMediaType, cancellationSignal));
        } catch (Throwable th) {
            result = hc0.g1_2.b(hc0.h1_2.a(th));
        }

        CancellationSignal cancellationSignal2 = this.cancellationSignal;
        // Where g1_2.e gives a non-null value for the outcome, a cancelled signal yields
        // EmptyMediaResult and otherwise DeletedMediaResult, so a cancelled load is never recorded
        // in failedKeys.
        if (hc0.g1_2.e(result) != null) {
            result = cancellationSignal2.isCanceled() ? EmptyMediaResult.INSTANCE : DeletedMediaResult.INSTANCE;
        }
        // From here the outcome is treated as a MediaResult whichever branch produced it.
        MediaResult mediaResult = (MediaResult) result;
        AlbumThumbnailLoader loader = this.repository;
        String mediaKey = this.key;
        // Loaded thumbnails are cached, failed keys are remembered, cancelled loads leave no trace
        if (mediaResult instanceof LoadedMediaResult) {
            loader.thumbnailCache.put(mediaKey, ((LoadedMediaResult) mediaResult).thumbnail);
        } else if (m0_2.g(mediaResult, DeletedMediaResult.INSTANCE)) {
            loader.failedKeys.add(mediaKey);
        } else {
            m0_2.g(mediaResult, EmptyMediaResult.INSTANCE);
        }
        return mediaResult;
    }
}
