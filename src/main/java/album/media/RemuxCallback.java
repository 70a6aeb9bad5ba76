package album.media;

/**
 * Reports the end of a remux to its transcoder.
 */
public final class RemuxCallback {
    public final VideoTranscoder transcoder;

    public RemuxCallback(VideoTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    public final void onComplete() {
        transcoder.finish(true, null);
    }

    public final void onError(String message) {
        transcoder.finish(false, message);
    }
}
