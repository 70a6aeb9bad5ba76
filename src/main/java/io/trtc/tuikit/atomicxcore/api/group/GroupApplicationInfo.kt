/*
 * Carries one group application as a Parcelable: writeToParcel flattens every constructor property
 * in a fixed order, and CREATOR.createFromParcel reads them back in that same order. Enums travel
 * by constant name, nullable enums get a leading 0/1 presence flag, and the SDK application object
 * travels as a Serializable.
 */
package io.trtc.tuikit.atomicxcore.api.group

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.tencent.imsdk.v2.V2TIMGroupApplication

/**
 * As a data class, equals, hashCode and copy cover all thirteen constructor properties, including
 * the internal rawApplication.
 */
@Keep
data class GroupApplicationInfo(
    var applicationID: String,
    var groupID: String,
    var fromUser: String? = null,
    var fromUserNickname: String? = null,
    var fromUserAvatarURL: String? = null,
    var toUser: String? = null,
    var addTime: Long = 0,
    var requestMsg: String? = null,
    var handledMsg: String? = null,
    var type: GroupApplicationType,
    var handledStatus: GroupApplicationHandledStatus? = null,
    var handledResult: GroupApplicationHandledResult? = null,
    internal var rawApplication: V2TIMGroupApplication? = null
) : Parcelable {

    /**
     * Returning 0 reports that no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(applicationID)
        dest.writeString(groupID)
        dest.writeString(fromUser)
        dest.writeString(fromUserNickname)
        dest.writeString(fromUserAvatarURL)
        dest.writeString(toUser)
        dest.writeLong(addTime)
        dest.writeString(requestMsg)
        dest.writeString(handledMsg)
        // The reader's enumValueOf throws IllegalArgumentException if no constant has the written
        // name.
        dest.writeString(type.name)
        // Nullable enums: 0 marks null, 1 is followed by the enum name
        val status = handledStatus
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
        val result = handledResult
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(result.name)
        }
        // Any field added or moved in this method must move identically in createFromParcel, or
        // every later read is misaligned.
        dest.writeSerializable(rawApplication)
    }

    companion object CREATOR : Parcelable.Creator<GroupApplicationInfo> {
        override fun createFromParcel(parcel: Parcel): GroupApplicationInfo {
            // Arguments are positional and mirror the write order; the !! on the first two reads
            // relies on applicationID and groupID being non-nullable when written.
            return GroupApplicationInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                enumValueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else enumValueOf<GroupApplicationHandledStatus>(parcel.readString()!!),
                if (parcel.readInt() == 0) null else enumValueOf<GroupApplicationHandledResult>(parcel.readString()!!),
                parcel.readSerializable() as V2TIMGroupApplication?
            )
        }

        override fun newArray(size: Int): Array<GroupApplicationInfo?> = arrayOfNulls(size)
    }
}
