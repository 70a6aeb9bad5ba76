/*
 * Holds an image message's pixel dimensions, byte size, and the local path and URL of its
 * original, large and thumbnail versions, and lets it travel in an Android Parcel. writeToParcel
 * writes three Ints then six nullable Strings, and CREATOR rebuilds the object by reading them
 * back in exactly that order.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class ImageMessagePayload(
    var originalImageWidth: Int = 0,
    var originalImageHeight: Int = 0,
    var originalImageSize: Int = 0,
    var originalImagePath: String? = null,
    var originalImageURL: String? = null,
    var largeImagePath: String? = null,
    var largeImageURL: String? = null,
    var thumbImagePath: String? = null,
    var thumbImageURL: String? = null,
) : MessagePayload() {

    override fun describeContents(): Int = 0

    /**
     * Parcel data carries no field names, so createFromParcel depends on this write order; adding
     * or reordering a field here must be mirrored there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(originalImageWidth)
        out.writeInt(originalImageHeight)
        out.writeInt(originalImageSize)
        // writeString accepts null, so unset paths and URLs come back as null after unparcelling.
        out.writeString(originalImagePath)
        out.writeString(originalImageURL)
        out.writeString(largeImagePath)
        out.writeString(largeImageURL)
        out.writeString(thumbImagePath)
        out.writeString(thumbImageURL)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageMessagePayload> = object : Parcelable.Creator<ImageMessagePayload> {
            override fun createFromParcel(parcel: Parcel): ImageMessagePayload = ImageMessagePayload(
                originalImageWidth = parcel.readInt(),
                originalImageHeight = parcel.readInt(),
                originalImageSize = parcel.readInt(),
                originalImagePath = parcel.readString(),
                originalImageURL = parcel.readString(),
                largeImagePath = parcel.readString(),
                largeImageURL = parcel.readString(),
                thumbImagePath = parcel.readString(),
                thumbImageURL = parcel.readString(),
            )

            override fun newArray(size: Int): Array<ImageMessagePayload?> = arrayOfNulls(size)
        }
    }
}
