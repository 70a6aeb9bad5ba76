/*
 * Coroutine body making the same report as FullProgressNotifier: progress 1.0 with false for the
 * captured model, sent to an optional listener. Through create, invoke copies the listener and
 * model into an instance bound to the supplied continuation and runs its invokeSuspend at once
 * with Unit. The body finishes in one step; throwOnFailure rethrows any failure in the incoming
 * result first.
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

import kotlinx.coroutines.CoroutineScope;

public final class FullProgressSilentNotifier extends SuspendLambda implements Function2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public FullProgressSilentNotifier(ElneTiaMediaProcessListener listener, AlbumMediaModel model, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.model = model;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FullProgressSilentNotifier(this.listener, this.model, continuation);
    }

    @Override 
    public final Object invoke(Object scope, Object continuation) {
        return ((FullProgressSilentNotifier) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ElneTiaMediaProcessListener listener = this.listener;
        // When listener is null the body returns null and no progress is sent.
        if (listener != null) {
            listener.onMediaProcessing(this.model, 1.0f, false);
            return Unit.INSTANCE;
        }
        return null;
    }
}
