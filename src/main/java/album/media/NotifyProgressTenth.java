/*
 * A coroutine block that reports one-tenth progress for a model, calling onMediaProcessing with
 * 0.1 and false. create clones the block with the same listener and model onto a new continuation,
 * and invoke runs that clone at once.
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

public final class NotifyProgressTenth extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyProgressTenth(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyProgressTenth(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyProgressTenth) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The resume value is checked for failure and rethrown first; if the listener is null, the
        // block returns null instead of Unit.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Fixed 0.1 with false, sitting between the 0.01 start report and the 0.5 half report.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 0.1f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
