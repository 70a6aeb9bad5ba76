/*
 * Holds the metadata of a video message: snapshot dimensions, path and URL, plus the video's type,
 * size, duration, local path and download URL. writeToParcel writes these nine fields as ints and
 * strings in constructor order, and createFromParcel reads them back in exactly that order.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class VideoMessagePayload(
    /**
     * Video snapshot width
     */
    var videoSnapshotWidth: Int = 0,

    /**
     * Video snapshot height
     */
    var videoSnapshotHeight: Int = 0,

    /**
     * Local path of the video snapshot
     */
    var videoSnapshotPath: String? = null,

    /**
     * Download URL of the video snapshot
     */
    var videoSnapshotURL: String? = null,

    /**
     * Type of the video
     */
    var videoType: String? = null,

    /**
     * Size of the video
     */
    var videoSize: Int = 0,

    /**
     * Duration of the video
     */
    var videoDuration: Int = 0,

    /**
     * Local path of the video
     */
    var videoPath: String? = null,

    /**
     * Download URL of the video
     */
    var videoURL: String? = null
) : MessagePayload() {

    companion object CREATOR : Parcelable.Creator<VideoMessagePayload> {
        override fun createFromParcel(parcel: Parcel): VideoMessagePayload {
            // Reads must follow writeToParcel's sequence exactly because a Parcel stores no field
            // names; swapping two reads of the same kind, such as width and height, would silently
            // exchange their values.
            val videoSnapshotWidth = parcel.readInt()
            val videoSnapshotHeight = parcel.readInt()
            val videoSnapshotPath = parcel.readString()
            val videoSnapshotURL = parcel.readString()
            val videoType = parcel.readString()
            val videoSize = parcel.readInt()
            val videoDuration = parcel.readInt()
            val videoPath = parcel.readString()
            val videoURL = parcel.readString()
            // Arguments are passed by position, so their order must match the constructor's
            // parameter list.
            return VideoMessagePayload(
                videoSnapshotWidth, videoSnapshotHeight, videoSnapshotPath, videoSnapshotURL,
                videoType, videoSize, videoDuration, videoPath, videoURL
            )
        }

        override fun newArray(size: Int): Array<VideoMessagePayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable strings go through writeString, which records null so the matching readString
        // returns null again; unset ints travel as their default 0.
        out.writeInt(videoSnapshotWidth)
        out.writeInt(videoSnapshotHeight)
        out.writeString(videoSnapshotPath)
        out.writeString(videoSnapshotURL)
        out.writeString(videoType)
        out.writeInt(videoSize)
        out.writeInt(videoDuration)
        out.writeString(videoPath)
        out.writeString(videoURL)
    }
}
