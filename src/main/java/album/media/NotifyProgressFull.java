/*
 * A coroutine block that reports full progress for a model, calling onMediaProcessing with 1.0 and
 * false. create copies the listener and model into a new instance for each run, and invoke
 * executes that copy straight away.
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

public final class NotifyProgressFull extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyProgressFull(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyProgressFull(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyProgressFull) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume value first; a null listener skips the report and makes the
        // block return null rather than Unit.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Same 1.0 value as NotifyProgressFinished, but with false as the third argument.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 1.0f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
