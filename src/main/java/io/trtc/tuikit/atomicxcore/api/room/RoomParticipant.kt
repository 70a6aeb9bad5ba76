/*
 * Holds one room participant's identity, role, room status, device states, message flag and string
 * metadata, with hand-written equality and hashing over all eleven fields. Both methods cover the
 * same fields, so equal participants always hash alike. Every field is a var, so changing one
 * after the object is used as a map key or set element changes its hash.
 */
package io.trtc.tuikit.atomicxcore.api.room

import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus

/**
 * Defaults give empty strings, GENERAL_USER, SCHEDULED, every device OFF and a new empty metaData
 * map.
 */
data class RoomParticipant(
    var userID: String = "",

    var userName: String = "",

    var avatarURL: String = "",

    var nameCard: String = "",

    var role: ParticipantRole = ParticipantRole.GENERAL_USER,

    var roomStatus: RoomParticipantStatus = RoomParticipantStatus.SCHEDULED,

    var microphoneStatus: DeviceStatus = DeviceStatus.OFF,

    var cameraStatus: DeviceStatus = DeviceStatus.OFF,

    var screenShareStatus: DeviceStatus = DeviceStatus.OFF,

    var isMessageDisabled: Boolean = false,

    var metaData: Map<String, String> = mutableMapOf(),
) {
    /**
     * Each field folds in as 31 times the running result plus its hash, so hashes 1 and 2 give 33.
     */
    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + avatarURL.hashCode()
        result = 31 * result + nameCard.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + roomStatus.hashCode()
        result = 31 * result + microphoneStatus.hashCode()
        result = 31 * result + cameraStatus.hashCode()
        result = 31 * result + screenShareStatus.hashCode()
        // The flag contributes 1 or 0 to the hash.
        result = 31 * result + (if (isMessageDisabled) 1 else 0)
        result = 31 * result + metaData.hashCode()
        return result
    }

    /**
     * A null or non-RoomParticipant argument fails the type check and returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomParticipant) return false

        if (userID != other.userID) return false
        if (userName != other.userName) return false
        if (avatarURL != other.avatarURL) return false
        if (nameCard != other.nameCard) return false
        if (role != other.role) return false
        if (roomStatus != other.roomStatus) return false
        if (microphoneStatus != other.microphoneStatus) return false
        if (cameraStatus != other.cameraStatus) return false
        if (screenShareStatus != other.screenShareStatus) return false
        if (isMessageDisabled != other.isMessageDisabled) return false
        // Maps compare by entries, not by instance.
        if (metaData != other.metaData) return false
        return true
    }
}
