/*
 * Wraps an optional list of group tips for passing through a Parcel. writeToParcel emits a
 * presence flag, a count and each GroupTipsInfo as a nested parcelable, and createFromParcel reads
 * that same sequence back.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

data class TipsMessagePayload(
    var groupTips: List<GroupTipsInfo>? = null
) : MessagePayload() {

    companion object CREATOR : Parcelable.Creator<TipsMessagePayload> {
        override fun createFromParcel(parcel: Parcel): TipsMessagePayload {
            val groupTips: List<GroupTipsInfo>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<GroupTipsInfo>(size).apply {
                    repeat(size) {
                        // Each entry is read with this class's class loader so the nested
                        // GroupTipsInfo type can be resolved; the non-null assertion throws if an
                        // entry comes back null.
                        add(parcel.readParcelable<GroupTipsInfo>(TipsMessagePayload::class.java.classLoader)!!)
                    }
                }
            }
            return TipsMessagePayload(groupTips)
        }

        override fun newArray(size: Int): Array<TipsMessagePayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes only the 0 flag, while an empty list writes flag 1 and size 0, so the
        // two cases stay distinct after reading.
        if (groupTips == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(groupTips!!.size)
            groupTips!!.forEach { tipsInfo ->
                out.writeParcelable(tipsInfo, flags)
            }
        }
    }
}
