/*
 * Carries the title, description and free-form extension map for an offline push, and moves them
 * through an Android Parcel. writeToParcel writes both strings, then the entry count, then each
 * key and value in turn. CREATOR reads the same sequence back into a LinkedHashMap, so entry order
 * survives the round trip.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Offline push information
 */
data class OfflinePushInfo(
    /**
     * Offline push title
     */
    var title: String = "",

    /**
     * Offline push description
     */
    var description: String = "",

    /**
     * Extension information for offline push
     */
    var extensionInfo: Map<String, Any> = emptyMap()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        // The count lets the reader know how many pairs follow; for a two-entry map the parcel
        // holds 2, key1, value1, key2, value2.
        dest.writeInt(extensionInfo.size)
        extensionInfo.forEach { (key, value) ->
            dest.writeString(key)
            // writeValue handles only types Parcel can marshal, such as strings, boxed primitives,
            // Parcelables and Serializables; any other value makes it throw a RuntimeException.
            dest.writeValue(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflinePushInfo> = object : Parcelable.Creator<OfflinePushInfo> {
            override fun createFromParcel(parcel: Parcel): OfflinePushInfo {
                // Both strings are read with !! since writeToParcel never writes null for them.
                val title = parcel.readString()!!
                val description = parcel.readString()!!
                val size = parcel.readInt()
                val map = LinkedHashMap<String?, Any?>(size)
                for (i in 0 until size) {
                    val key = parcel.readString()
                    // This class's loader lets readValue resolve Parcelable or Serializable values
                    // stored in the map.
                    val value = parcel.readValue(OfflinePushInfo::class.java.classLoader)
                    map[key] = value
                }
                // Entries are taken as read, including null keys or values
                @Suppress("UNCHECKED_CAST")
                return OfflinePushInfo(title, description, map as Map<String, Any>)
            }

            override fun newArray(size: Int): Array<OfflinePushInfo?> = arrayOfNulls(size)
        }
    }
}
