/*
 * Holds suspended state for MediaProcessor2.processEditedImage, keeping a size, the listener and a
 * CompressQuality in fields across suspension; resuming re-enters that method.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link MediaProcessor2#processEditedImage}.
 */
public final class CompressContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public long size;
    public ElneTiaMediaProcessListener listenerRef;
    public CompressQuality quality;
    public Object result;
    public int label;
    public final MediaProcessor2 owner;

    public CompressContinuation(MediaProcessor2 mediaProcessor2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = mediaProcessor2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Stores the resumed value, sets the sign bit of label with its lower bits unchanged, and
        // re-enters processEditedImage; its other arguments are null, so it must take its state
        // from this object.
        return this.owner.processEditedImage(null, null, null, null, this);
    }
}
