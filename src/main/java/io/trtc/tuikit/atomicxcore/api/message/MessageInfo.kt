/*
 * Carries one message and parcels it field by field. The writer and CREATOR must keep the same
 * order, because a Parcel has no field names and any mismatch shifts every later read. Enums
 * travel as names and the Boolean as 1 or 0. The sender and receipt are written inline without a
 * type header. The payload and quote are nullable parcelables written with their class, and
 * reactions go as a typed list.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * One message of a conversation: what MessageQuoteInfo quotes of it, plus whether the logged-in user
 * sent it, what it quotes, its read receipt and its reactions.
 */
data class MessageInfo(
    var msgID: String = "",
    var status: MessageStatus = MessageStatus.INIT,
    var timestamp: Long = 0,
    var sequence: Long = 0,
    var sender: MessageSenderInfo = MessageSenderInfo(),
    var isSelf: Boolean = false,
    var messageType: MessageType = MessageType.UNKNOWN,
    var messagePayload: MessagePayload? = null,
    var quoteInfo: MessageQuoteInfo? = null,
    var receipt: MessageReceipt = MessageReceipt(),
    var reactionList: List<MessageReaction> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    /** Field by field in constructor order; createFromParcel reads them back in the same order. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(msgID)
        out.writeString(status.name)
        out.writeLong(timestamp)
        out.writeLong(sequence)
        // Written inline, so the reader must call MessageSenderInfo.CREATOR directly rather than
        // readParcelable.
        sender.writeToParcel(out, flags)
        out.writeInt(if (isSelf) 1 else 0)
        out.writeString(messageType.name)
        // writeParcelable accepts null here, so a missing payload or quote round-trips as null.
        out.writeParcelable(messagePayload, flags)
        out.writeParcelable(quoteInfo, flags)
        receipt.writeToParcel(out, flags)
        // Read back by createTypedArrayList with MessageReaction.CREATOR; an empty list comes back
        // empty.
        out.writeTypedList(reactionList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageInfo> {
            override fun createFromParcel(parcel: Parcel): MessageInfo = MessageInfo(
                parcel.readString()!!,
                MessageStatus.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readLong(),
                MessageSenderInfo.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                MessageType.valueOf(parcel.readString()!!),
                parcel.readParcelable(MessageInfo::class.java.classLoader),
                parcel.readParcelable(MessageInfo::class.java.classLoader),
                MessageReceipt.CREATOR.createFromParcel(parcel),
                parcel.createTypedArrayList(MessageReaction.CREATOR)!!
            )

            override fun newArray(size: Int): Array<MessageInfo?> = arrayOfNulls(size)
        }
    }
}
