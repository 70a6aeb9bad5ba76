/*
 * Coroutine body that behaves just like NotifyMediaProcessing: it reports one media item to an
 * optional listener through onMediaProcessing with progress 1.0 and false as the third argument.
 * create and invoke each build a fresh instance around the same listener and model; invoke runs
 * the body at once and does not use its scope.
 */
package album.media;

import hc0.r2_2;

import id0.p_2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import kotlinx.coroutines.CoroutineScope;

import tc0.f_2;

import wc0.q_2;

public final class NotifyMediaProcessingAlt extends q_2 implements p_2 {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public NotifyMediaProcessingAlt(ElneTiaMediaProcessListener elneTiaMediaProcessListener, AlbumMediaModel albumMediaModel, f_2 continuation) {
        super(2, continuation);
        this.listener = elneTiaMediaProcessListener;
        this.model = albumMediaModel;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new NotifyMediaProcessingAlt(this.listener, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        f_2 continuation = (f_2) obj2;
        return new NotifyMediaProcessingAlt(this.listener, this.model, continuation).invokeSuspend(r2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        vc0.d_2.l();
        hc0.h1_2.n(obj);
        ElneTiaMediaProcessListener elneTiaMediaProcessListener = this.listener;
        if (elneTiaMediaProcessListener != null) {
            // Progress 1.0 marks the item as complete; false is passed for the last argument.
            elneTiaMediaProcessListener.onMediaProcessing(this.model, 1.0f, false);
            return r2_2.a;
        }

        // Without a listener nothing is reported, and null is returned rather than r2_2.a.
        return null;
    }
}
