/*
 * Describes a file message by fileName, fileSize, filePath and fileURL and moves these four values
 * through an Android Parcel. writeToParcel writes string, int, string, string, and
 * CREATOR.createFromParcel rebuilds the object by reading the same sequence into the constructor.
 * equals, hashCode and toString cover the same four properties by hand, so any new property must
 * be threaded through all five members.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class FileMessagePayload(
    var fileName: String? = null,
    var fileSize: Int = 0,
    var filePath: String? = null,
    var fileURL: String? = null
) : MessagePayload(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileMessagePayload) return false

        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (filePath != other.filePath) return false
        if (fileURL != other.fileURL) return false

        return true
    }

    override fun hashCode(): Int {
        // The seed here is the nullable fileName, so a null name starts the total at 0; with
        // fileName null, fileSize 10 and the rest null, the result is 10 * 31 * 31 = 9610.
        var __result = fileName?.hashCode() ?: 0
        __result = 31 * __result + fileSize.hashCode()
        __result = 31 * __result + (filePath?.hashCode() ?: 0)
        __result = 31 * __result + (fileURL?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        return "FileMessagePayload(fileName=$fileName, fileSize=$fileSize, filePath=$filePath, fileURL=$fileURL)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileName)
        out.writeInt(fileSize)
        out.writeString(filePath)
        out.writeString(fileURL)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileMessagePayload> = object : Parcelable.Creator<FileMessagePayload> {
            override fun createFromParcel(parcel: Parcel): FileMessagePayload {
                // Reads string, int, string, string to match writeToParcel; reordering either side
                // assigns values to the wrong properties without any error.
                return FileMessagePayload(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FileMessagePayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
