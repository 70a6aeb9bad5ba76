package io.trtc.tuikit.atomicxcore.api.room;

import kotlin.jvm.internal.Intrinsics;

import io.trtc.tuikit.atomicxcore.api.device.DeviceType;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for room participant events.
 */
public abstract class RoomParticipantListener {
    /**
     * A new participant joined the room
     *
     * @param participant The joined participant
     */
    public void onParticipantJoined(@NotNull RoomUser participant) {
        // Every callback has a default body, so a subclass overrides only what it needs, and a new
        // callback can be added without breaking subclasses.
        Intrinsics.checkNotNullParameter(participant, "participant");
    }

    /**
     * A participant left the room
     *
     * @param participant The participant who left
     */
    public void onParticipantLeft(@NotNull RoomUser participant) {
        Intrinsics.checkNotNullParameter(participant, "participant");
    }

    /**
     * Room owner has changed
     *
     * @param newOwner The new owner
     * @param oldOwner The previous owner
     */
    public void onOwnerChanged(@NotNull RoomUser newOwner, @NotNull RoomUser oldOwner) {
        // The new owner comes first and the old owner second; swapping them in an override
        // reverses the handover.
        Intrinsics.checkNotNullParameter(newOwner, "newOwner");
        Intrinsics.checkNotNullParameter(oldOwner, "oldOwner");
    }

    /**
     * User has been granted administrator role
     *
     * @param userInfo The user who was granted admin
     */
    public void onAdminSet(@NotNull RoomUser userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
    }

    /**
     * User's administrator role has been revoked
     *
     * @param userInfo The user whose admin role was revoked
     */
    public void onAdminRevoked(@NotNull RoomUser userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
    }

    /**
     * Audience member has been promoted to participant
     *
     * @param userInfo The promoted user
     */
    public void onAudiencePromotedToParticipant(@NotNull RoomUser userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
    }

    /**
     * Participant has been demoted to audience
     *
     * @param userInfo The demoted user
     */
    public void onParticipantDemotedToAudience(@NotNull RoomUser userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
    }

    /**
     * Message sending permission has changed
     *
     * @param isDisabled Whether message sending is now disabled
     * @param operator The user who changed the setting
     */
    public void onUserMessageDisabled(boolean isDisabled, @NotNull RoomUser operator) {
        // One callback reports both directions: isDisabled is true when sending is turned off and
        // false when it is turned back on. Being primitive, it is not passed to Intrinsics.p.
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * All messages muting state has changed
     *
     * @param isDisabled Whether all messages are now muted
     * @param operator The user who changed the setting
     */
    public void onAllMessagesDisabled(boolean isDisabled, @NotNull RoomUser operator) {
        // Same both-directions rule as onUserMessageDisabled; isDisabled false means messages are
        // no longer muted.
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * All devices disable status changed
     *
     * @param device The device type
     * @param isDisabled Whether disabled
     * @param operator The user who performed the operation
     */
    public void onAllDevicesDisabled(@NotNull DeviceType device, boolean isDisabled, @NotNull RoomUser operator) {
        // device names which DeviceType the setting covers; isDisabled again reports both
        // directions.
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * Participant device has been closed
     *
     * @param device The device type
     * @param operator The user who closed the device
     */
    public void onParticipantDeviceClosed(@NotNull DeviceType device, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * A device request has been received
     *
     * @param request Request information
     */
    public void onDeviceRequestReceived(@NotNull DeviceRequestInfo request) {
        // Requests and invitations share DeviceRequestInfo; the method called, not the object
        // type, tells them apart.
        Intrinsics.checkNotNullParameter(request, "request");
    }

    /**
     * A device request has been cancelled
     *
     * @param request Request information
     */
    public void onDeviceRequestCancelled(@NotNull DeviceRequestInfo request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }

    /**
     * A device request has been approved
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestApproved(@NotNull DeviceRequestInfo request, @NotNull RoomUser operator) {
        // Approval, rejection and processing name the administrator as operator; cancellation and
        // timeout carry only the request.
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * A device request has been rejected
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestRejected(@NotNull DeviceRequestInfo request, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * A device request has timed out
     *
     * @param request Request information
     */
    public void onDeviceRequestTimeout(@NotNull DeviceRequestInfo request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }

    /**
     * A device request has been processed
     *
     * @param request Request information
     * @param operator The administrator
     */
    public void onDeviceRequestProcessed(@NotNull DeviceRequestInfo request, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * Received a device invitation
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationReceived(@NotNull DeviceRequestInfo invitation) {
        Intrinsics.checkNotNullParameter(invitation, "invitation");
    }

    /**
     * A device invitation has been cancelled
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationCancelled(@NotNull DeviceRequestInfo invitation) {
        Intrinsics.checkNotNullParameter(invitation, "invitation");
    }

    /**
     * A device invitation has timed out
     *
     * @param invitation Invitation information
     */
    public void onDeviceInvitationTimeout(@NotNull DeviceRequestInfo invitation) {
        Intrinsics.checkNotNullParameter(invitation, "invitation");
    }

    /**
     * A device invitation was accepted
     *
     * @param invitation Invitation information
     * @param operator The user who accepted
     */
    public void onDeviceInvitationAccepted(@NotNull DeviceRequestInfo invitation, @NotNull RoomUser operator) {
        // Here operator is the user who answered the invitation, not an administrator.
        Intrinsics.checkNotNullParameter(invitation, "invitation");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * A device invitation was declined
     *
     * @param invitation Invitation information
     * @param operator The user who declined
     */
    public void onDeviceInvitationDeclined(@NotNull DeviceRequestInfo invitation, @NotNull RoomUser operator) {
        Intrinsics.checkNotNullParameter(invitation, "invitation");
        Intrinsics.checkNotNullParameter(operator, "operator");
    }

    /**
     * You were kicked from the room
     *
     * @param reason The reason for being kicked
     * @param message Additional message
     */
    public void onKickedFromRoom(@NotNull KickedOutOfRoomReason reason, @NotNull String message) {
        // Being kicked out comes with no RoomUser operator; reason and message are the only
        // details given.
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
