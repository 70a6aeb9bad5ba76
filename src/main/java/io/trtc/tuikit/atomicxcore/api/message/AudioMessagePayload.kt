/*
 * Holds the size, duration, path, URL, asrLanguage and asrText of an audio message and moves them
 * through an Android Parcel. writeToParcel writes the two ints and then the four nullable strings.
 * CREATOR.createFromParcel reads them back by position into the constructor, so both sides must
 * keep the same order. equals, hashCode and toString are written out by hand over the same six
 * properties, so a new property has to be added to all five members.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class AudioMessagePayload(
    var audioSize: Int = 0,
    var audioDuration: Int = 0,
    var audioPath: String? = null,
    var audioURL: String? = null,
    var asrLanguage: String? = null,
    var asrText: String? = null
) : MessagePayload(), Parcelable {

    /**
     * Returns 0 because none of the properties is a file descriptor, so the parcel needs no
     * special-contents flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioMessagePayload) return false

        if (audioSize != other.audioSize) return false
        if (audioDuration != other.audioDuration) return false
        if (audioPath != other.audioPath) return false
        if (audioURL != other.audioURL) return false
        if (asrLanguage != other.asrLanguage) return false
        if (asrText != other.asrText) return false

        return true
    }

    /**
     * Folds each property into a running total with multiplier 31, and a null string counts as 0;
     * for audioSize 1, audioDuration 2 and all strings null, the result is 33 * 31^4 = 30476193.
     */
    override fun hashCode(): Int {
        var __result = audioSize.hashCode()
        __result = 31 * __result + audioDuration.hashCode()
        __result = 31 * __result + (audioPath?.hashCode() ?: 0)
        __result = 31 * __result + (audioURL?.hashCode() ?: 0)
        __result = 31 * __result + (asrLanguage?.hashCode() ?: 0)
        __result = 31 * __result + (asrText?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        return "AudioMessagePayload(audioSize=$audioSize, audioDuration=$audioDuration, audioPath=$audioPath, audioURL=$audioURL, asrLanguage=$asrLanguage, asrText=$asrText)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(audioSize)
        out.writeInt(audioDuration)
        out.writeString(audioPath)
        out.writeString(audioURL)
        out.writeString(asrLanguage)
        out.writeString(asrText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioMessagePayload> = object : Parcelable.Creator<AudioMessagePayload> {
            override fun createFromParcel(parcel: Parcel): AudioMessagePayload {
                // Reads in write order, two readInt calls then four readString calls, and a string
                // written as null comes back as null.
                return AudioMessagePayload(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AudioMessagePayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
