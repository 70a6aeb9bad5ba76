package io.trtc.tuikit.atomicxcore.api.room;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for room-related events.
 */
public abstract class RoomListener {
    /**
     * A scheduled room is starting soon
     *
     * @param roomInfo Room information
     */
    public void onScheduledRoomStartingSoon(@NotNull RoomInfo roomInfo) {
        // No method here is abstract, so a subclass overrides only the events it handles, and
        // adding a callback does not break existing subclasses. Each default body only passes its
        // object arguments to Intrinsics.p with their names.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
    }

    /**
     * A room has ended
     *
     * @param roomInfo Room information
     */
    public void onRoomEnded(@NotNull RoomInfo roomInfo) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
    }

    /**
     * You have been added as a participant to a scheduled room
     *
     * @param roomInfo Room information
     */
    public void onAddedToScheduledRoom(@NotNull RoomInfo roomInfo) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
    }

    /**
     * You have been removed from a scheduled room
     *
     * @param roomInfo Room information
     * @param operator The user who removed you
     */
    public void onRemovedFromScheduledRoom(@NotNull RoomInfo roomInfo, @NotNull RoomUser operator) {
        // The name strings match the parameter names; keep them in step when renaming parameters.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * A scheduled room has been cancelled
     *
     * @param roomInfo Room information
     * @param operator The user who cancelled it
     */
    public void onScheduledRoomCancelled(@NotNull RoomInfo roomInfo, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * Recording has started
     *
     * @param roomInfo Room information
     * @param operator The user who initiated recording
     */
    public void onRecordingStarted(@NotNull RoomInfo roomInfo, @NotNull RoomUser operator) {
        // Start and stop both name an operator; only stop adds a RecordingStopReason.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * Recording has stopped
     *
     * @param roomInfo Room information
     * @param operator The user who stopped recording
     * @param reason The reason for stopping recording
     */
    public void onRecordingStopped(@NotNull RoomInfo roomInfo, @NotNull RoomUser operator, @NotNull RecordingStopReason reason) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(operator, "operator");
        Intrinsics.checkNotNullParameter(reason, "reason");
    }

    /**
     * An incoming call has been received
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param extensionInfo Extension info sent with the call
     */
    public void onCallReceived(@NotNull RoomInfo roomInfo, @NotNull RoomCall call, @NotNull String extensionInfo) {
        // extensionInfo comes only with a received call; the other call callbacks carry no
        // extension string.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(extensionInfo, "extensionInfo");
    }

    /**
     * A call was cancelled by the caller
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallCancelled(@NotNull RoomInfo roomInfo, @NotNull RoomCall call) {
        // onCallCancelled, onCallTimeout and onCallAccepted carry the same two arguments; only the
        // method called tells the outcome apart.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
    }

    /**
     * A call timed out without being answered
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallTimeout(@NotNull RoomInfo roomInfo, @NotNull RoomCall call) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
    }

    /**
     * An admin has revoked a call invitation
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param operator The admin who revoked the call
     */
    public void onCallRevokedByAdmin(@NotNull RoomInfo roomInfo, @NotNull RoomCall call, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * An incoming call was handled on another device
     *
     * @param roomInfo Room information
     * @param isCancelled Whether the call was cancelled
     */
    public void onCallHandledByOtherDevice(@NotNull RoomInfo roomInfo, boolean isCancelled) {
        // Only roomInfo is passed on: isCancelled is a primitive, and no RoomCall is given here,
        // unlike the other call callbacks.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
    }

    /**
     * The callee accepted an outgoing call
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallAccepted(@NotNull RoomInfo roomInfo, @NotNull RoomCall call) {
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
    }

    /**
     * The callee rejected an outgoing call
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param reason The reason the call was rejected
     */
    public void onCallRejected(@NotNull RoomInfo roomInfo, @NotNull RoomCall call, @NotNull CallRejectionReason reason) {
        // Only rejection carries a reason; a timeout arrives through onCallTimeout instead.
        Intrinsics.checkNotNullParameter(roomInfo, "roomInfo");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(reason, "reason");
    }
}
