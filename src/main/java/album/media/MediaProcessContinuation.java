/*
 * Holds suspended state, including an AlbumMediaModel, for MediaProcessor2.compressImage; resuming
 * stores the result and re-enters that method.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MediaProcessContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public AlbumMediaModel model;
    public Object result;
    public int label;
    public final MediaProcessor2 owner2;
    public MediaProcessor2 owner;

    public MediaProcessContinuation(MediaProcessor2 mediaProcessor2, ContinuationImpl continuation) {
        super(continuation);
        this.owner2 = mediaProcessor2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The arguments are null, so compressImage must take its state from this object; owner2 is
        // the instance it runs on.
        return owner2.compressImage(null, null, null, this);
    }
}
