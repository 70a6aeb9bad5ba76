/*
 * A two-argument coroutine block that tells the listener processing is done by calling
 * onMediaProcessed. create copies the listener into a fresh instance bound to the given
 * continuation, ignoring the first argument. invoke runs that copy at once.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyMediaProcessed extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;

    public NotifyMediaProcessed(ElneTiaMediaProcessListener elneTiaMediaProcessListener, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyMediaProcessed(this.listener, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyMediaProcessed) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown before the listener is touched.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            elneTiaMediaProcessListener.onMediaProcessed();
            return Unit.INSTANCE;
        }
        // With no listener, nothing is reported and the block returns null instead of Unit.
        return null;
    }
}
