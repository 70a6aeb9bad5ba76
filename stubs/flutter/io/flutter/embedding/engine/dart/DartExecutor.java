// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The engine's messenger. There is no Dart VM here: whoever plays the Dart side calls
 * handleMessageFromDart to reach a platform handler by channel name, and receives what the
 * platform sends through the DartSide given to setDartSide (without one, sends get an empty reply,
 * as for a Dart channel nobody listens on). Handlers run on the platform main thread, or on their
 * background task queue.
 */
public class DartExecutor implements BinaryMessenger {
    private static final class Registration {
        final BinaryMessageHandler handler;
        final TaskQueue queue;

        Registration(BinaryMessageHandler handler, TaskQueue queue) {
            this.handler = handler;
            this.queue = queue;
        }
    }

    private static final class SerialTaskQueue implements TaskQueue {
        final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "flutter-background-queue");
            thread.setDaemon(true);
            return thread;
        });
    }

    private final Map<String, Registration> handlers = new ConcurrentHashMap<>();
    private final List<SerialTaskQueue> queues = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DartSide side;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public TaskQueue makeBackgroundTaskQueue() {
        SerialTaskQueue queue = new SerialTaskQueue();
        synchronized (queues) {
            queues.add(queue);
        }
        return queue;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartSide dart = side;
        BinaryReply reply = bytes -> {
            if (callback != null) {
                callback.reply(rewind(bytes));
            }
        };
        if (dart == null) {
            reply.reply(null);
        } else {
            dart.onMessage(channel, rewind(message), reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, new Registration(handler, taskQueue));
        }
    }

    /** The Dart side: receives every message the platform sends, with the channel name. */
    public interface DartSide {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public void setDartSide(DartSide side) {
        this.side = side;
    }

    /** Delivers a message from Dart to the handler of channel; reply gets one answer, empty if none. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        Registration registration = handlers.get(channel);
        if (registration == null) {
            reply.reply(null);
            return;
        }
        AtomicBoolean done = new AtomicBoolean();
        BinaryReply once = bytes -> {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            reply.reply(rewind(bytes));
        };
        Runnable task = () -> registration.handler.onMessage(rewind(message), once);
        if (registration.queue instanceof SerialTaskQueue) {
            ((SerialTaskQueue) registration.queue).executor.execute(task);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static ByteBuffer rewind(ByteBuffer buffer) {
        if (buffer != null) {
            buffer.rewind();
        }
        return buffer;
    }

    /** Stops the background queues; called when the engine is destroyed. */
    public void shutdown() {
        synchronized (queues) {
            for (SerialTaskQueue queue : queues) {
                queue.executor.shutdown();
            }
            queues.clear();
        }
        handlers.clear();
    }
}
