/*
 * Base class for call lifecycle events: receiving, starting and ending a call, plus a suggestion
 * to switch to cellular. Each method is an empty default, so subclasses override only the events
 * they handle.
 */
package io.trtc.tuikit.atomicxcore.api.call;

import org.jetbrains.annotations.NotNull;

public abstract class CallListener {

    public void onCallReceived(@NotNull String callId, @NotNull CallMediaType mediaType, @NotNull String userData) {
    }

    public void onCallStarted(@NotNull String callId, @NotNull CallMediaType mediaType) {
    }

    public void onCallEnded(@NotNull String callId, @NotNull CallMediaType mediaType, @NotNull CallEndReason reason, @NotNull String userId) {
    }

    public void onSuggestSwitchToCellular() {
    }
}
