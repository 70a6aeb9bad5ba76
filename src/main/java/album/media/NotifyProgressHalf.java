/*
 * A coroutine block that reports half progress for a model, calling onMediaProcessing with 0.5 and
 * false. invoke runs a fresh copy built by create, which carries over the listener and model and
 * ignores its first argument.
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

public final class NotifyProgressHalf extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyProgressHalf(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyProgressHalf(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyProgressHalf) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Any failure in the resume value is rethrown before reporting; without a listener the
        // block returns null, not Unit.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Fixed midpoint value 0.5; the third argument stays false because processing has not
            // finished.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 0.5f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
