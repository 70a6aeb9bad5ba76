package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * Guest listener
 */
@SuppressWarnings("unused")
public abstract class GuestListener {
    /**
     * Received invitation from host to connect
     */
    public void onHostInvitationReceived(@NotNull LiveUserInfo hostUser) {
    }

    /**
     * Host invitation has been cancelled
     */
    public void onHostInvitationCancelled(@NotNull LiveUserInfo hostUser) {
    }

    /**
     * Guest connection application got no response
     */
    public void onGuestApplicationNoResponse(@NotNull NoResponseReason reason) {
    }

    /**
     * Host has responded to your connection application
     */
    public void onGuestApplicationResponded(boolean isAccept, @NotNull LiveUserInfo hostUser) {
    }

    /**
     * Host has kicked you off the seat
     */
    public void onKickedOffSeat(int seatIndex, @NotNull LiveUserInfo hostUser) {
    }
}
