/*
 * Holds who sent a message (user ID, avatar, nickname, remark name and group card name) and
 * flattens it into an Android Parcel. writeToParcel writes the five fields as strings in
 * declaration order, and CREATOR reads them back in that same order to rebuild the object.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * MessageSenderInfo
 */
data class MessageSenderInfo(
    var userID: String = "",

    var avatarURL: String? = null,

    var nickname: String? = null,

    /**
     * Remark name
     */
    var friendRemark: String? = null,

    /**
     * Group card name of members in the group
     */
    var nameCard: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, because Parcel stores
     * values by position, not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(avatarURL)
        dest.writeString(nickname)
        dest.writeString(friendRemark)
        dest.writeString(nameCard)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageSenderInfo> = object : Parcelable.Creator<MessageSenderInfo> {
            override fun createFromParcel(parcel: Parcel): MessageSenderInfo {
                // userID is read with !! because writeToParcel always writes it as a non-null
                // string, so a null there throws NullPointerException.
                return MessageSenderInfo(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MessageSenderInfo?> = arrayOfNulls(size)
        }
    }
}
