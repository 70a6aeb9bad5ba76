/*
 * Carries the in-progress values of a suspended AlbumMediaProcessor.processVideo call, including
 * its position and current media item, and re-enters that method when resumed.
 */
package album.media;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

public final class CompressMediaContinuation extends wc0.d_2 {
    public Object input;
    public int index;
    public AlbumMediaModel media;
    public Object listener;
    public Object iterator;
    public Object result;
    public int state;
    public final AlbumMediaProcessor owner;

    public CompressMediaContinuation(AlbumMediaProcessor albumMediaProcessor, wc0.d_2 continuation) {
        super(continuation);
        this.owner = albumMediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters processVideo with null, null, 0 and null in
        // place of its arguments, passing itself last.
        this.state |= Integer.MIN_VALUE;
        return this.owner.processVideo(null, null, 0, null, this);
    }
}
