/*
 * A coroutine block that sends the first progress report for a model, calling onMediaProcessing
 * with 0.01 and false. Each invoke creates a new instance through create with the same listener
 * and model, then runs it immediately.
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

public final class NotifyProgressStart extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyProgressStart(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, Continuation continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NotifyProgressStart(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NotifyProgressStart) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown first; a missing listener means no report and a null
        // result instead of Unit.
        ResultKt.throwOnFailure(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // 0.01 is the smallest fixed value among this package's progress blocks, above zero so
            // the report is not a zero value.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 0.01f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
