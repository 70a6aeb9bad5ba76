package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Message read receipt status.
 */
data class MessageReceipt(
    /** Whether the peer has read the message. */
    var isPeerRead: Boolean = false,

    /** Number of members who have read the message. */
    var readCount: Int = 0,

    /** Number of members who have not yet read the message. */
    var unreadCount: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order is isPeerRead, readCount, unreadCount; createFromParcel reads by position, so both
     * sides must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0; the reader maps any non-zero value to true.
        out.writeInt(if (isPeerRead) 1 else 0)
        out.writeInt(readCount)
        out.writeInt(unreadCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageReceipt> {
            override fun createFromParcel(parcel: Parcel): MessageReceipt = MessageReceipt(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<MessageReceipt?> = arrayOfNulls(size)
        }
    }
}
