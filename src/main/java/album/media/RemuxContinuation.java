/*
 * Suspended state for LoaderContext.queryMedia; on resume it saves the result and re-enters
 * queryMedia with both flags false and itself as the continuation.
 */
package album.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemuxContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoaderContext owner;

    public RemuxContinuation(LoaderContext loaderContext, ContinuationImpl continuation) {
        super(continuation);
        this.owner = loaderContext;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.queryMedia(false, false, this);
    }
}
