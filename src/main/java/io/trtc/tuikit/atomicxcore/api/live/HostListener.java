package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * Host listener
 */
@SuppressWarnings("unused")
public abstract class HostListener {
    /**
     * Receive guest connection request
     */
    public void onGuestApplicationReceived(@NotNull LiveUserInfo guestUser) {
    }

    /**
     * Guest has withdrawn their connection application
     */
    public void onGuestApplicationCancelled(@NotNull LiveUserInfo guestUser) {
    }

    /**
     * Connection application processed by another host
     */
    public void onGuestApplicationProcessedByOtherHost(@NotNull LiveUserInfo guestUser, @NotNull LiveUserInfo hostUser) {
    }

    /**
     * Host connection invitation got no response
     */
    public void onHostInvitationNoResponse(@NotNull LiveUserInfo guestUser, @NotNull NoResponseReason reason) {
    }

    /**
     * Guest has responded to your connection invitation
     */
    public void onHostInvitationResponded(boolean isAccept, @NotNull LiveUserInfo guestUser) {
    }
}
