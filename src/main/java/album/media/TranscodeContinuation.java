/*
 * Suspended state for MediaProcessor.processSelectedMedias, keeping an int index, the listener and
 * an ArrayList across suspension.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link MediaProcessor#processSelectedMedias}.
 */
public final class TranscodeContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public int index;
    public ElneTiaMediaProcessListener listenerRef;
    public ArrayList frames;
    public Object result;
    public int label;
    public final MediaProcessor owner;

    public TranscodeContinuation(MediaProcessor mediaProcessor, Continuation continuation) {
        super(continuation);
        this.owner = mediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label, then re-enters with null arguments and 0, so
        // processSelectedMedias must restore its values from this object's fields.
        return this.owner.processSelectedMedias(null, null, 0, null, this);
    }
}
