/*
 * Holds a channel, an iterator, the resumed value and an integer state for a suspended
 * MediaProcessor.sendMediasToChannel call, and re-enters that method when resumed.
 */
package album.media;

import java.util.Iterator;

import kotlinx.coroutines.channels.Channel;

public final class ChannelIterationContinuation extends wc0.d_2 {
    public Channel channel;
    public Iterator iterator;
    public Object result;
    public int state;
    public final MediaProcessor owner;

    public ChannelIterationContinuation(MediaProcessor mediaProcessor, wc0.d_2 continuation) {
        super(continuation);
        this.owner = mediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then calls sendMediasToChannel with a null first argument and
        // this object last.
        this.state |= Integer.MIN_VALUE;
        return this.owner.sendMediasToChannel(null, this);
    }
}
