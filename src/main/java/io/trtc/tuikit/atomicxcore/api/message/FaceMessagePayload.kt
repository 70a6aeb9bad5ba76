/*
 * Holds a faceIndex and an optional faceData string for a face message and flattens them to an
 * Android Parcel as one int followed by one string. CREATOR reads them back in that same order.
 * equals, hashCode and toString are hand-written over both properties, so a new property needs all
 * five members updated.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class FaceMessagePayload(
    var faceIndex: Int = 0,
    var faceData: String? = null
) : MessagePayload(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceMessagePayload) return false

        if (faceIndex != other.faceIndex) return false
        if (faceData != other.faceData) return false

        return true
    }

    override fun hashCode(): Int {
        // With faceIndex 2 and faceData null, this gives 2 * 31 + 0 = 62.
        var __result = faceIndex.hashCode()
        __result = 31 * __result + (faceData?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        return "FaceMessagePayload(faceIndex=$faceIndex, faceData=$faceData)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(faceIndex)
        out.writeString(faceData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceMessagePayload> = object : Parcelable.Creator<FaceMessagePayload> {
            override fun createFromParcel(parcel: Parcel): FaceMessagePayload {
                // The read order must mirror writeToParcel, int first and then string, or the
                // values land in the wrong parameters.
                return FaceMessagePayload(
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FaceMessagePayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
