/*
 * Continuation passed to AlbumThumbnailLoader.loadThumbnailGuarded; its mutable fields and label
 * hold state for that call, and on resume it re-enters the same method with itself as the
 * continuation.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoaderSuspendContinuation extends ContinuationImpl {
    public Object cache;
    public Serializable key;
    public Object mediaModel;
    public ElneTiaMediaType mediaType;
    public final AlbumThumbnailLoader owner;
    public AlbumThumbnailLoader processor;
    public Object result;
    public int label;

    public LoaderSuspendContinuation(AlbumThumbnailLoader albumThumbnailLoader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = albumThumbnailLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label, so 1 becomes 0x80000001, is the Kotlin coroutine mark for
        // a resume; the other four arguments go in as null.
        this.label |= Integer.MIN_VALUE;
        return AlbumThumbnailLoader.loadThumbnailGuarded(this.owner, null, null, null, null, this);
    }
}
