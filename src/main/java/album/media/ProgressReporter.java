/*
 * Runnable that forwards one progress value for a media model to an optional listener, always with
 * false as the third argument. VideoTrackListener and VideoTranscoder post instances to
 * AlbumMediaProcessor.mainHandler so the callback runs there rather than on the transcode thread.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

public final class ProgressReporter implements Runnable {
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel model;
    public final float progress;

    public ProgressReporter(ElneTiaMediaProcessListener listener, AlbumMediaModel model, float progress) {
        this.listener = listener;
        this.model = model;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ElneTiaMediaProcessListener listener = this.listener;
        // A null listener makes run a no-op.
        if (listener != null) {
            listener.onMediaProcessing(this.model, this.progress, false);
        }
    }
}
