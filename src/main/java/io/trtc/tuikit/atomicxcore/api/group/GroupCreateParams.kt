package io.trtc.tuikit.atomicxcore.api.group

import android.os.Parcel
import android.os.Parcelable

/**
 * Parameters for creating group
 *
 * @property groupName Group name.
 * @property groupID Custom group ID (optional).
 * @property groupType Group type, [GroupType.WORK] by default.
 * @property avatarURL Group avatar URL (optional).
 * @property memberList Member ID list for group initialization (optional).
 */
data class GroupCreateParams(
    var groupType: GroupType = GroupType.WORK,
    var groupName: String,
    var groupID: String? = null,
    var avatarURL: String? = null,
    var memberList: List<String>? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields must be written in exactly the order createFromParcel reads them, because a Parcel
     * stores values by position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The enum is stored by its constant name, so renaming a GroupType constant breaks
            // restoring it with valueOf.
            writeString(groupType.name)
            writeString(groupName)
            writeString(groupID)
            writeString(avatarURL)
            // A null list stays null after the round trip.
            writeStringList(memberList)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupCreateParams> {
            override fun createFromParcel(parcel: Parcel) = GroupCreateParams(
                groupType = GroupType.valueOf(parcel.readString()!!),
                groupName = parcel.readString()!!,
                groupID = parcel.readString(),
                avatarURL = parcel.readString(),
                memberList = parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<GroupCreateParams>(size)
        }
    }
}
