package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Host connection event listener
 */
@SuppressWarnings({"unused", "EmptyMethod"})
public abstract class CoHostListener {
    // User joined the mic connection
    public void onCoHostUserJoined(@NotNull SeatUserInfo userInfo) {

    }

    // User left the mic connection
    public void onCoHostUserLeft(@NotNull SeatUserInfo userInfo) {

    }

    // Host connection request canceled
    public void onCoHostRequestCancelled(@NotNull SeatUserInfo inviter, @Nullable SeatUserInfo invitee) {

    }

    // Host connection request timed out
    public void onCoHostRequestTimeout(@NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {

    }

    // Host connection request accepted
    public void onCoHostRequestAccepted(@NotNull SeatUserInfo invitee) {

    }

    // Host connection request rejected
    public void onCoHostRequestRejected(@NotNull SeatUserInfo invitee) {

    }

    // Host connection request received
    public void onCoHostRequestReceived(@NotNull SeatUserInfo inviter, @NotNull String extensionInfo) {

    }
}
