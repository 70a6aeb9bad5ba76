/*
 * Holds a contact's profile and relationship flags, and flattens them into an Android Parcel and
 * rebuilds them from it.
 */
package io.trtc.tuikit.atomicxcore.api.contact

import android.os.Parcel
import android.os.Parcelable

data class ContactInfo(
    var userID: String,
    var avatarURL: String? = null,
    var nickname: String? = null,
    var aboutMe: String? = null,
    var onlineStatus: ContactOnlineStatus = ContactOnlineStatus.UNKNOWN,
    var isInBlacklist: Boolean = false,
    var isFriend: Boolean = false,
    var friendRemark: String? = null,
) : Parcelable {
    /**
     * Writes the fields in constructor order, which createFromParcel must read in exactly the same
     * order. The status is written as its enum name and the booleans as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userID)
        out.writeString(avatarURL)
        out.writeString(nickname)
        out.writeString(aboutMe)
        out.writeString(onlineStatus.name)
        out.writeInt(if (isInBlacklist) 1 else 0)
        out.writeInt(if (isFriend) 1 else 0)
        out.writeString(friendRemark)
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        /**
         * Reads the fields in the order writeToParcel wrote them. Any nonzero int becomes true,
         * and valueOf throws IllegalArgumentException when the stored name is not a
         * ContactOnlineStatus constant.
         */
        override fun createFromParcel(parcel: Parcel): ContactInfo {
            return ContactInfo(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ContactOnlineStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
