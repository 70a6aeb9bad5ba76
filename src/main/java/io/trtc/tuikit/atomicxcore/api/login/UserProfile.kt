/*
 * Carries a user profile across Android process or component boundaries through a Parcel.
 * writeToParcel writes the fields in a fixed order, and each optional non-string field is preceded
 * by an int flag: 0 for absent, 1 for present. Creator reads the values back in exactly the same
 * order, so any change to one side must be mirrored on the other. Enums travel by their constant
 * name, and CREATOR exposes the reader to Android.
 */
package io.trtc.tuikit.atomicxcore.api.login

import android.os.Parcel
import android.os.Parcelable

data class UserProfile(
    var userID: String = "",
    var nickname: String? = null,
    var avatarURL: String? = null,
    var selfSignature: String? = null,
    var gender: Gender? = null,
    var role: Int? = null,
    var level: Int? = null,
    var birthday: Long? = null,
    var allowType: AllowType? = null,
    var customInfo: Map<String, ByteArray>? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings need no presence flag because writeString can encode null itself; userID is
        // always non-null here, and the reader asserts that with !!.
        dest.writeString(userID)
        dest.writeString(nickname)
        dest.writeString(avatarURL)
        dest.writeString(selfSignature)
        // For example, a null gender writes only the int 0, while a set gender writes 1 followed
        // by its name.
        if (gender == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(gender!!.name)
        }

        if (role == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(role!!)
        }

        if (level == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(level!!)
        }

        if (birthday == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(birthday!!)
        }

        if (allowType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(allowType!!.name)
        }

        // The local copy lets the compiler smart-cast the mutable property to non-null inside the
        // else branch.
        val customInfoMap = customInfo
        if (customInfoMap == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For two entries the layout is 1, 2, key1, bytes1, key2, bytes2.
            dest.writeInt(customInfoMap.size)
            for ((key, value) in customInfoMap) {
                dest.writeString(key)
                dest.writeByteArray(value)
            }
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            val userID = parcel.readString()!!
            val nickname = parcel.readString()
            val avatarURL = parcel.readString()
            val selfSignature = parcel.readString()

            // valueOf throws IllegalArgumentException if the name is not a constant of the
            // reader's enum.
            val gender = if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()!!)
            val role = if (parcel.readInt() == 0) null else parcel.readInt()
            val level = if (parcel.readInt() == 0) null else parcel.readInt()
            val birthday = if (parcel.readInt() == 0) null else parcel.readLong()
            val allowType = if (parcel.readInt() == 0) null else AllowType.valueOf(parcel.readString()!!)

            val customInfo = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // Entries are stored exactly as read, in parcel order
                val map = LinkedHashMap<String?, ByteArray?>(size)
                for (i in 0 until size) {
                    map[parcel.readString()] = parcel.createByteArray()
                }
                @Suppress("UNCHECKED_CAST")
                map as Map<String, ByteArray>
            } else {
                null
            }

            return UserProfile(
                userID = userID,
                nickname = nickname,
                avatarURL = avatarURL,
                selfSignature = selfSignature,
                gender = gender,
                role = role,
                level = level,
                birthday = birthday,
                allowType = allowType,
                customInfo = customInfo
            )
        }

        /**
         * Parcel calls this when it unmarshals typed arrays of UserProfile.
         */
        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = Creator()
    }
}
