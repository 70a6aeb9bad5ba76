/*
 * Runnable that DownloaderBridge.postToMainThread queues on the main looper; it hands one encoded
 * event to whatever sink is current when it runs.
 */
package flutter.bridge;

import io.flutter.plugin.common.EventChannel;

public class DownloaderMainThreadPoster implements Runnable  {
    private final Object payload;

    DownloaderMainThreadPoster(Object payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        EventChannel.EventSink sink = DownloaderBridge.getEventSink();
        // no Flutter listener attached yet
        if (sink == null) return;
        sink.success(payload);
    }
}
