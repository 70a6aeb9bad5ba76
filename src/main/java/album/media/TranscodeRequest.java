/*
 * Groups the continuation that VideoTranscoder resumes with a CompressResult and the listener and
 * model used for its progress reports. VideoTrackListener and VideoTranscoder.finish build
 * ProgressReporter instances from the listener and model held here.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import kotlin.coroutines.Continuation;

public final class TranscodeRequest {
    public final Continuation continuation;
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;

    public TranscodeRequest(Continuation continuation, ElneTiaMediaProcessListener listener, AlbumMediaModel model) {
        this.continuation = continuation;
        this.listener = listener;
        this.model = model;
    }
}
