/*
 * Keeps a snapshot of a quoted message and flattens it into an Android Parcel by hand.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same
 * order. Enums travel as their names, the sender is written inline, and the nullable payload goes
 * through writeParcelable.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Quoted message snapshot.
 */
data class MessageQuoteInfo(
    var msgID: String = "",

    /** Status of the quoted message. */
    var status: MessageStatus = MessageStatus.INIT,

    /** Message timestamp. */
    var timestamp: Long = 0,

    /** Message sequence number. */
    var sequence: Long = 0,

    /** Embedded sender snapshot. */
    var sender: MessageSenderInfo = MessageSenderInfo(),

    var messageType: MessageType = MessageType.UNKNOWN,

    /** Embedded message payload snapshot. */
    var messagePayload: MessagePayload? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order of these writes must match the reads in createFromParcel exactly, or every later
     * field is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(msgID)
        // Storing the enum name means reading uses valueOf, which throws IllegalArgumentException
        // for a name MessageStatus no longer has.
        out.writeString(status.name)
        out.writeLong(timestamp)
        out.writeLong(sequence)
        sender.writeToParcel(out, flags)
        out.writeString(messageType.name)
        out.writeParcelable(messagePayload, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageQuoteInfo> {
            override fun createFromParcel(parcel: Parcel): MessageQuoteInfo = MessageQuoteInfo(
                parcel.readString()!!,
                MessageStatus.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readLong(),
                MessageSenderInfo.CREATOR.createFromParcel(parcel),
                MessageType.valueOf(parcel.readString()!!),
                parcel.readParcelable(MessageQuoteInfo::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<MessageQuoteInfo?> = arrayOfNulls(size)
        }
    }
}
