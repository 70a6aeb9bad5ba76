/*
 * Listener base for real-time transcription events in a room, covering start, stop, errors and
 * received messages.
 */
package io.trtc.tuikit.atomicxcore.api.ai;

import kotlin.Deprecated;

import org.jetbrains.annotations.NotNull;

@Deprecated(message = "Use transcriberState to observe state changes instead")
public abstract class AITranscriberStoreListener {

    /**
     * Every method here is an empty default, so a subclass overrides only the events it needs; new
     * code should observe transcriberState instead.
     */
    public void onRealtimeTranscriberStarted(@NotNull String roomID, @NotNull String transcriberRobotID) {
    }

    public void onRealtimeTranscriberStopped(@NotNull String roomID, @NotNull String transcriberRobotID, int code) {
    }

    public void onRealtimeTranscriberError(@NotNull String roomID, @NotNull String transcriberRobotID, int errorCode, @NotNull String message) {
    }

    public void onReceiveTranscriberMessage(@NotNull String roomID, @NotNull TranscriberMessage message) {
    }
}
