/*
 * Defines conversation marks whose values are distinct powers of two, so several can be combined
 * in one Int. When parcelled, a mark travels by its constant name, not by its value.
 */
package io.trtc.tuikit.atomicxcore.api.conversation

import android.os.Parcel
import android.os.Parcelable

/** A mark the user puts on a conversation (one bit each). */
enum class ConversationMarkType(val value: Int) : Parcelable {
    STAR(1),
    UNREAD(2),
    FOLD(4),
    HIDE(8);

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationMarkType> {
            // valueOf throws if the name read back is not a constant of this enum, and the !!
            // fails on a null string.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ConversationMarkType?> = arrayOfNulls(size)
        }
    }
}
