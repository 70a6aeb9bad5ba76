package io.trtc.tuikit.atomicxcore.api.room;

import de0.l0_2;

import uh0.l_2;

/**
 * Listener for room-related events.
 */
public abstract class RoomListener {
    /**
     * A scheduled room is starting soon
     *
     * @param roomInfo Room information
     */
    public void onScheduledRoomStartingSoon(@l_2 RoomInfo roomInfo) {
        // No method here is abstract, so a subclass overrides only the events it handles, and
        // adding a callback does not break existing subclasses. Each default body only passes its
        // object arguments to l0_2.p with their names.
        l0_2.p(roomInfo, "roomInfo");
    }

    /**
     * A room has ended
     *
     * @param roomInfo Room information
     */
    public void onRoomEnded(@l_2 RoomInfo roomInfo) {
        l0_2.p(roomInfo, "roomInfo");
    }

    /**
     * You have been added as a participant to a scheduled room
     *
     * @param roomInfo Room information
     */
    public void onAddedToScheduledRoom(@l_2 RoomInfo roomInfo) {
        l0_2.p(roomInfo, "roomInfo");
    }

    /**
     * You have been removed from a scheduled room
     *
     * @param roomInfo Room information
     * @param operator The user who removed you
     */
    public void onRemovedFromScheduledRoom(@l_2 RoomInfo roomInfo, @l_2 RoomUser operator) {
        // The name strings match the parameter names; keep them in step when renaming parameters.
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(operator, "operator");
    }

    /**
     * A scheduled room has been cancelled
     *
     * @param roomInfo Room information
     * @param operator The user who cancelled it
     */
    public void onScheduledRoomCancelled(@l_2 RoomInfo roomInfo, @l_2 RoomUser operator) {
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(operator, "operator");
    }

    /**
     * Recording has started
     *
     * @param roomInfo Room information
     * @param operator The user who initiated recording
     */
    public void onRecordingStarted(@l_2 RoomInfo roomInfo, @l_2 RoomUser operator) {
        // Start and stop both name an operator; only stop adds a RecordingStopReason.
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(operator, "operator");
    }

    /**
     * Recording has stopped
     *
     * @param roomInfo Room information
     * @param operator The user who stopped recording
     * @param reason The reason for stopping recording
     */
    public void onRecordingStopped(@l_2 RoomInfo roomInfo, @l_2 RoomUser operator, @l_2 RecordingStopReason reason) {
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(operator, "operator");
        l0_2.p(reason, "reason");
    }

    /**
     * An incoming call has been received
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param extensionInfo Extension info sent with the call
     */
    public void onCallReceived(@l_2 RoomInfo roomInfo, @l_2 RoomCall call, @l_2 String extensionInfo) {
        // extensionInfo comes only with a received call; the other call callbacks carry no
        // extension string.
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
        l0_2.p(extensionInfo, "extensionInfo");
    }

    /**
     * A call was cancelled by the caller
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallCancelled(@l_2 RoomInfo roomInfo, @l_2 RoomCall call) {
        // onCallCancelled, onCallTimeout and onCallAccepted carry the same two arguments; only the
        // method called tells the outcome apart.
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
    }

    /**
     * A call timed out without being answered
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallTimeout(@l_2 RoomInfo roomInfo, @l_2 RoomCall call) {
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
    }

    /**
     * An admin has revoked a call invitation
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param operator The admin who revoked the call
     */
    public void onCallRevokedByAdmin(@l_2 RoomInfo roomInfo, @l_2 RoomCall call, @l_2 RoomUser operator) {
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
        l0_2.p(operator, "operator");
    }

    /**
     * An incoming call was handled on another device
     *
     * @param roomInfo Room information
     * @param isCancelled Whether the call was cancelled
     */
    public void onCallHandledByOtherDevice(@l_2 RoomInfo roomInfo, boolean isCancelled) {
        // Only roomInfo is passed on: isCancelled is a primitive, and no RoomCall is given here,
        // unlike the other call callbacks.
        l0_2.p(roomInfo, "roomInfo");
    }

    /**
     * The callee accepted an outgoing call
     *
     * @param roomInfo Room information
     * @param call Call information
     */
    public void onCallAccepted(@l_2 RoomInfo roomInfo, @l_2 RoomCall call) {
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
    }

    /**
     * The callee rejected an outgoing call
     *
     * @param roomInfo Room information
     * @param call Call information
     * @param reason The reason the call was rejected
     */
    public void onCallRejected(@l_2 RoomInfo roomInfo, @l_2 RoomCall call, @l_2 CallRejectionReason reason) {
        // Only rejection carries a reason; a timeout arrives through onCallTimeout instead.
        l0_2.p(roomInfo, "roomInfo");
        l0_2.p(call, "call");
        l0_2.p(reason, "reason");
    }
}
