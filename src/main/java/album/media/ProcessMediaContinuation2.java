/*
 * Carries the in-progress values of a suspended MediaProcessor.processMediaChannel call, including
 * its quality, listener, position, current item and channel iterator, and re-enters that method
 * when resumed.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import kotlinx.coroutines.channels.ChannelIterator;

public final class ProcessMediaContinuation2 extends wc0.d_2 {
    public MediaProcessor processor;
    public CompressQuality quality;
    public ElneTiaMediaProcessListener listener;
    public int index;
    public AlbumMediaModel media;
    public ChannelIterator iterator;
    public Object result;
    public int state;
    public final MediaProcessor owner;

    public ProcessMediaContinuation2(MediaProcessor mediaProcessor, wc0.d_2 continuation) {
        super(continuation);
        this.owner = mediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then calls the static processMediaChannel with owner, null,
        // null, 0, null and this object.
        this.state |= Integer.MIN_VALUE;
        return MediaProcessor.processMediaChannel(this.owner, null, null, 0, null, this);
    }
}
