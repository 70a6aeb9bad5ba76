/*
 * A two-argument coroutine block that reports a model's processing as complete through
 * onMediaProcessing. invoke builds a fresh copy through create, sharing the same listener and
 * model, and runs it immediately.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyProgressFinished extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyProgressFinished(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyProgressFinished(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyProgressFinished) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure result is rethrown before any call; when the listener is null nothing is
        // reported and null is returned instead of Unit.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Progress 1.0 with the third argument true, unlike the other progress blocks in this
            // package, which all pass false.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 1.0f, true);
            return Unit.INSTANCE;
        }
        return null;
    }
}
