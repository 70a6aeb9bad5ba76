package io.trtc.tuikit.atomicxcore.api.room;

import de0.l0_2;

import io.trtc.tuikit.atomicxcore.api.device.DeviceType;

import uh0.l_2;

/**
 * Listener for room participant events.
 */
public abstract class RoomParticipantListener {
    /**
     * A new participant joined the room
     *
     * @param participant The joined participant
     */
    public void onParticipantJoined(@l_2 RoomUser participant) {
        // Every callback has a default body, so a subclass overrides only what it needs, and a new
        // callback can be added without breaking subclasses.
        l0_2.p(participant, "participant");
    }

    /**
     * A participant left the room
     *
     * @param participant The participant who left
     */
    public void onParticipantLeft(@l_2 RoomUser participant) {
        l0_2.p(participant, "participant");
    }

    /**
     * Room owner has changed
     *
     * @param newOwner The new owner
     * @param oldOwner The previous owner
     */
    public void onOwnerChanged(@l_2 RoomUser newOwner, @l_2 RoomUser oldOwner) {
        // The new owner comes first and the old owner second; swapping them in an override
        // reverses the handover.
        l0_2.p(newOwner, "newOwner");
        l0_2.p(oldOwner, "oldOwner");
    }

    /**
     * User has been granted administrator role
     *
     * @param userInfo The user who was granted admin
     */
    public void onAdminSet(@l_2 RoomUser userInfo) {
        l0_2.p(userInfo, "userInfo");
    }

    /**
     * User's administrator role has been revoked
     *
     * @param userInfo The user whose admin role was revoked
     */
    public void onAdminRevoked(@l_2 RoomUser userInfo) {
        l0_2.p(userInfo, "userInfo");
    }

    /**
     * Audience member has been promoted to participant
     *
     * @param userInfo The promoted user
     */
    public void onAudiencePromotedToParticipant(@l_2 RoomUser userInfo) {
        l0_2.p(userInfo, "userInfo");
    }

    /**
     * Participant has been demoted to audience
     *
     * @param userInfo The demoted user
     */
    public void onParticipantDemotedToAudience(@l_2 RoomUser userInfo) {
        l0_2.p(userInfo, "userInfo");
    }

    /**
     * Message sending permission has changed
     *
     * @param isDisabled Whether message sending is now disabled
     * @param operator The user who changed the setting
     */
    public void onUserMessageDisabled(boolean isDisabled, @l_2 RoomUser operator) {
        // One callback reports both directions: isDisabled is true when sending is turned off and
        // false when it is turned back on. Being primitive, it is not passed to l0_2.p.
        l0_2.p(operator, "operator");
    }

    /**
     * All messages muting state has changed
     *
     * @param isDisabled Whether all messages are now muted
     * @param operator The user who changed the setting
     */
    public void onAllMessagesDisabled(boolean isDisabled, @l_2 RoomUser operator) {
        // Same both-directions rule as onUserMessageDisabled; isDisabled false means messages are
        // no longer muted.
        l0_2.p(operator, "operator");
    }

    /**
     * All devices disable status changed
     *
     * @param device The device type
     * @param isDisabled Whether disabled
     * @param operator The user who performed the operation
     */
    public void onAllDevicesDisabled(@l_2 DeviceType device, boolean isDisabled, @l_2 RoomUser operator) {
        // device names which DeviceType the setting covers; isDisabled again reports both
        // directions.
        l0_2.p(device, "device");
        l0_2.p(operator, "operator");
    }

    /**
     * Participant device has been closed
     *
     * @param device The device type
     * @param operator The user who closed the device
     */
    public void onParticipantDeviceClosed(@l_2 DeviceType device, @l_2 RoomUser operator) {
        l0_2.p(device, "device");
        l0_2.p(operator, "operator");
    }

    /**
     * A device request has been received
     *
     * @param request Request information
     */
    public void onDeviceRequestReceived(@l_2 DeviceRequestInfo request) {
        // Requests and invitations share DeviceRequestInfo; the method called, not the object
        // type, tells them apart.
        l0_2.p(request, "request");
    }

    /**
     * A device request has been cancelled
     *
     * @param request Request information
     */
    public void onDeviceRequestCancelled(@l_2 DeviceRequestInfo request) {
        l0_2.p(request, "request");
    }

    /**
     * A device request has been approved
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestApproved(@l_2 DeviceRequestInfo request, @l_2 RoomUser operator) {
        // Approval, rejection and processing name the administrator as operator; cancellation and
        // timeout carry only the request.
        l0_2.p(request, "request");
        l0_2.p(operator, "operator");
    }

    /**
     * A device request has been rejected
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestRejected(@l_2 DeviceRequestInfo request, @l_2 RoomUser operator) {
        l0_2.p(request, "request");
        l0_2.p(operator, "operator");
    }

    /**
     * A device request has timed out
     *
     * @param request Request information
     */
    public void onDeviceRequestTimeout(@l_2 DeviceRequestInfo request) {
        l0_2.p(request, "request");
    }

    /**
     * A device request has been processed
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestProcessed(@l_2 DeviceRequestInfo request, @l_2 RoomUser operator) {
        l0_2.p(request, "request");
        l0_2.p(operator, "operator");
    }

    /**
     * Received a device invitation
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationReceived(@l_2 DeviceRequestInfo invitation) {
        l0_2.p(invitation, "invitation");
    }

    /**
     * A device invitation has been cancelled
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationCancelled(@l_2 DeviceRequestInfo invitation) {
        l0_2.p(invitation, "invitation");
    }

    /**
     * A device invitation has timed out
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationTimeout(@l_2 DeviceRequestInfo invitation) {
        l0_2.p(invitation, "invitation");
    }

    /**
     * A device invitation was accepted
     *
     * @param invitation Invitation information
     * @param operator The user who accepted
     */
    public void onDeviceInvitationAccepted(@l_2 DeviceRequestInfo invitation, @l_2 RoomUser operator) {
        // Here operator is the user who answered the invitation, not an administrator.
        l0_2.p(invitation, "invitation");
        l0_2.p(operator, "operator");
    }

    /**
     * A device invitation was declined
     *
     * @param invitation Invitation information
     * @param operator The user who declined
     */
    public void onDeviceInvitationDeclined(@l_2 DeviceRequestInfo invitation, @l_2 RoomUser operator) {
        l0_2.p(invitation, "invitation");
        l0_2.p(operator, "operator");
    }

    /**
     * You were kicked from the room
     *
     * @param reason The reason for being kicked
     * @param message Additional message
     */
    public void onKickedFromRoom(@l_2 KickedOutOfRoomReason reason, @l_2 String message) {
        // Being kicked out comes with no RoomUser operator; reason and message are the only
        // details given.
        l0_2.p(reason, "reason");
        l0_2.p(message, "message");
    }
}
