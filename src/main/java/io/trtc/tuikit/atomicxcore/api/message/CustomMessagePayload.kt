/*
 * Carries a non-null customData string plus an optional description and extensionInfo across an
 * Android Parcel. writeToParcel writes the three strings in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order into the constructor. equals,
 * hashCode and toString are spelled out by hand over the same three properties, so adding a
 * property means changing all five members.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Custom message canonical data model
 *
 * Custom messages (CustomMessagePayload) are used for transmitting custom data.
 *
 * ## Data Fields
 * - customData: Business data
 * - description: Message description
 * - extensionInfo: Extended information
 *
 */
data class CustomMessagePayload(
    /**
     * Business data
     */
    var customData: String,
    /**
     * Message description
     */
    var description: String? = null,
    /**
     * Extended information
     *
     * Used to store additional extended data
     */
    var extensionInfo: String? = null
) : MessagePayload(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomMessagePayload) return false

        if (customData != other.customData) return false
        if (description != other.description) return false
        if (extensionInfo != other.extensionInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds the total with customData's hash directly because it cannot be null; for
        // customData "a" with both optional fields null, the result is 97 * 31 * 31 = 93217.
        var __result = customData.hashCode()
        __result = 31 * __result + (description?.hashCode() ?: 0)
        __result = 31 * __result + (extensionInfo?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        return "CustomMessagePayload(customData=$customData, description=$description, extensionInfo=$extensionInfo)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(customData)
        out.writeString(description)
        out.writeString(extensionInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomMessagePayload> = object : Parcelable.Creator<CustomMessagePayload> {
            override fun createFromParcel(parcel: Parcel): CustomMessagePayload {
                // The first string is asserted non-null with !! because customData is
                // non-nullable; a parcel holding null in that slot throws NullPointerException
                // here instead of building the object.
                return CustomMessagePayload(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CustomMessagePayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
