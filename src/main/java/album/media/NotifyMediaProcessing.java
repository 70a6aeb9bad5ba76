/*
 * Coroutine body that reports one media item as finished to an optional listener, calling
 * onMediaProcessing with progress 1.0 and false as the third argument. create and invoke each
 * build a fresh instance around the same listener and model; invoke then runs the body at once and
 * does not use the scope it receives.
 */
package album.media;

import hc0.r2_2;

import id0.p_2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyMediaProcessing extends wc0.q_2 implements p_2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyMediaProcessing(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, tc0.f_2 continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final tc0.f_2 create(Object obj, tc0.f_2 continuation) {
        return new NotifyMediaProcessing(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        tc0.f_2 continuation = (tc0.f_2) obj2;
        return new NotifyMediaProcessing(this.listener, this.model, continuation).invokeSuspend(r2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vc0.d_2.l();
        hc0.h1_2.n(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Progress is reported as 1.0, so listeners receive only the completed state from this
            // body.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 1.0f, false);
            return r2_2.a;
        }

        // With no listener nothing is reported, and the body returns null instead of r2_2.a.
        return null;
    }
}
