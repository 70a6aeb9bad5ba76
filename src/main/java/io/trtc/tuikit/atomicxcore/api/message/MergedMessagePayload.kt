/*
 * Carries a merged-forward message's title and summary list, and parcels them as one String
 * followed by a String list, which CREATOR reads back in the same order.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Merged-forward message content (title + abstract list).
 */
data class MergedMessagePayload(
    var title: String = "",
    var abstractList: List<String>? = null
) : MessagePayload() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeStringList(abstractList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MergedMessagePayload> = object : Parcelable.Creator<MergedMessagePayload> {
            // The !! on title holds for parcels made by writeToParcel, which writes the non-null
            // title; an abstractList written as null comes back null from createStringArrayList.
            override fun createFromParcel(parcel: Parcel): MergedMessagePayload = MergedMessagePayload(
                title = parcel.readString()!!,
                abstractList = parcel.createStringArrayList()
            )

            override fun newArray(size: Int): Array<MergedMessagePayload?> = arrayOfNulls(size)
        }
    }
}
