/*
 * send posts each map to the main looper, and the stream handler sets sink when the Dart side
 * listens and clears it on cancel, so events are forwarded only to a current listener.
 */
package channel;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/** An event channel that sends maps to its Dart listener, on the main thread; dropped while none listens. */
public class EventEmitter {
    private final EventChannel channel;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventChannel.EventSink sink;

    public EventEmitter(BinaryMessenger messenger, String name) {
        channel = new EventChannel(messenger, name);
        channel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                sink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                sink = null;
            }
        });
    }

    public void send(Map<String, Object> event) {
        // The null check runs inside the posted task, so an event posted just before a cancel is
        // dropped when it runs.
        mainHandler.post(() -> {
            if (sink != null) {
                sink.success(event);
            }
        });
    }

    public void dispose() {
        // Removing the handler stops further listen callbacks; tasks still queued then find sink
        // null.
        channel.setStreamHandler(null);
        sink = null;
    }
}
