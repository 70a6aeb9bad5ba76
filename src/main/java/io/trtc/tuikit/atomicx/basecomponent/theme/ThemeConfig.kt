/*
 * Holds a theme mode and optional primary color, serializable with kotlinx and passable through
 * Android Parcels by enum name and nullable string.
 */
package io.trtc.tuikit.atomicx.basecomponent.theme

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ThemeConfig(
    val mode: ThemeMode,
    val primaryColor: String?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: mode name first, then color.
        dest.writeString(mode.name)
        dest.writeString(primaryColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeConfig> = object : Parcelable.Creator<ThemeConfig> {
            override fun createFromParcel(parcel: Parcel): ThemeConfig {
                // The mode name is asserted non-null and parsed with valueOf, which throws if it
                // names no ThemeMode constant.
                return ThemeConfig(
                    mode = ThemeMode.valueOf(parcel.readString()!!),
                    primaryColor = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<ThemeConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
