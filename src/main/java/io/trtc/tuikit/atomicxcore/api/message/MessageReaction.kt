/*
 * Describes one reaction on a message and parcels it by hand. The user list is written as a count
 * followed by each UserProfile inline, and createFromParcel reads that count first to know how
 * many profiles to rebuild. The boolean travels as an int.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

import io.trtc.tuikit.atomicxcore.api.login.UserProfile

/**
 * Reaction information.
 */
data class MessageReaction(
    var reactionID: String,

    /** Total number of users who added this reaction. */
    var totalUserCount: Int = 0,

    /** Partial list of reacting users. */
    var partialUserList: List<UserProfile> = emptyList(),

    /** Whether the current user has added this reaction. */
    var reactedByMyself: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(reactionID)
        out.writeInt(totalUserCount)
        // This length prefix tells the reader how many profiles follow. For example, two users
        // write 2 and then both profiles back to back.
        out.writeInt(partialUserList.size)
        partialUserList.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (reactedByMyself) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageReaction> {
            override fun createFromParcel(parcel: Parcel): MessageReaction {
                val id = parcel.readString()!!
                val total = parcel.readInt()
                val size = parcel.readInt()
                val list = ArrayList<UserProfile>(size)
                // Each profile is read in place from the shared parcel, so this must run before
                // reactedByMyself is read.
                repeat(size) { list.add(UserProfile.CREATOR.createFromParcel(parcel)) }
                // Written as 1 or 0, and any nonzero value reads back as true.
                val mine = parcel.readInt() != 0
                return MessageReaction(id, total, list, mine)
            }

            override fun newArray(size: Int): Array<MessageReaction?> = arrayOfNulls(size)
        }
    }
}
