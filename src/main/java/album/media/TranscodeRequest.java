package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

/**
 * Groups the continuation that receives the CompressResult with the listener and model used for
 * progress callbacks.
 */
public final class TranscodeRequest {
    public final tc0.n_2 continuation;
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public TranscodeRequest(tc0.n_2 continuation, ElneTiaMediaProcessListener listener, AlbumMediaModel model) {
        this.continuation = continuation;
        this.listener = listener;
        this.model = model;
    }
}
