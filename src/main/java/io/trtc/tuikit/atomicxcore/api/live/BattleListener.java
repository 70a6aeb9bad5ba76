package io.trtc.tuikit.atomicxcore.api.live;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Battle-related event listener
 */
@SuppressWarnings({"EmptyMethod", "unused"})
public abstract class BattleListener {
    /**
     * Battle request received
     */
    public void onBattleRequestReceived(@NotNull String battleID, @NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {
    }

    /**
     * Battle request canceled
     */
    public void onBattleRequestCancelled(@NotNull String battleID, @NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {
    }

    /**
     * Battle request timed out
     */
    public void onBattleRequestTimeout(@NotNull String battleID, @NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {
    }

    /**
     * Battle request accepted
     */
    public void onBattleRequestAccept(@NotNull String battleID, @NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {
    }

    /**
     * Battle request rejected
     */
    public void onBattleRequestReject(@NotNull String battleID, @NotNull SeatUserInfo inviter, @NotNull SeatUserInfo invitee) {
    }

    /**
     * Battle started
     */
    public void onBattleStarted(@NotNull BattleInfo battleInfo, @NotNull SeatUserInfo inviter, @NotNull List<SeatUserInfo> invitees) {
    }

    /**
     * Battle ended
     */
    public void onBattleEnded(@NotNull BattleInfo battleInfo, @Nullable BattleEndedReason reason) {
    }

    /**
     * User joined battle
     */
    public void onUserJoinBattle(@NotNull String battleID, @NotNull SeatUserInfo battleUser) {
    }

    /**
     * User exited battle
     */
    public void onUserExitBattle(@NotNull String battleID, @NotNull SeatUserInfo battleUser) {
    }
}
