// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends byte messages to the Dart side by channel name and takes Dart's messages for a channel. */
public interface BinaryMessenger {
    /** A queue on which a channel's handler runs instead of the platform main thread. */
    interface TaskQueue {
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    TaskQueue makeBackgroundTaskQueue();

    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    void send(String channel, ByteBuffer message, BinaryReply callback);

    default void setMessageHandler(String channel, BinaryMessageHandler handler) {
        setMessageHandler(channel, handler, null);
    }

    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);
}
