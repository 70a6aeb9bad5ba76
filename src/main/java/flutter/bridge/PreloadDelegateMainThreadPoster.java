/*
 * Delivers one event map to the preload-delegate sink on the main looper, and skips the map if the
 * sink was cleared after posting.
 */
package flutter.bridge;

import java.util.HashMap;

public class PreloadDelegateMainThreadPoster implements Runnable {
    private final HashMap payload;

    PreloadDelegateMainThreadPoster(HashMap payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        if (PreloadDelegateBridge.getEventSink() != null) {
            PreloadDelegateBridge.getEventSink().success(payload);
        }
    }
}
