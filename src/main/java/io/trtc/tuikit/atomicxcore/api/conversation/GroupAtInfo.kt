/*
 * Holds one group @-mention record. It is parcelled as the sequence followed by the mention type's
 * name, and createFromParcel reads the same two values back in that order.
 */
package io.trtc.tuikit.atomicxcore.api.conversation

import android.os.Parcel
import android.os.Parcelable

/** A message of a group conversation that @-mentions the user (or all), by its sequence. */
data class GroupAtInfo(
    var sequence: Long = 0,
    var atType: GroupAtType = GroupAtType.AT_ME
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sequence)
        out.writeString(atType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupAtInfo> {
            // valueOf throws on a type name this enum lacks, and the !! fails if a null string is
            // read.
            override fun createFromParcel(parcel: Parcel) = GroupAtInfo(parcel.readLong(), GroupAtType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<GroupAtInfo?> = arrayOfNulls(size)
        }
    }
}
