/*
 * Continuation for MediaProcessor2.copyMediaToCache, holding the model, the last result and the
 * label state; each resume calls that method again with this object.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessMediaContinuation extends ContinuationImpl {
    public AlbumMediaModel model;
    public final MediaProcessor2 processor;
    public Object result;
    public int label;

    public ProcessMediaContinuation(MediaProcessor2 mediaProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.processor = mediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // label gets its top bit set, the Kotlin coroutine mark for a resume, and both other
        // arguments are passed as null.
        this.label |= Integer.MIN_VALUE;
        return this.processor.copyMediaToCache(null, null, this);
    }
}
