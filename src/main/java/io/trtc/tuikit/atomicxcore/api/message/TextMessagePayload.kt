/*
 * Carries a message's text, an optional translation language and a map of translations.
 * writeToParcel flattens them into a Parcel in a fixed order, and createFromParcel reads them back
 * in that same order to rebuild the payload.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable

/**
 * Text message payload.
 *
 * @property text main text content.
 */
data class TextMessagePayload(
    var text: String = "",
    var translateLanguage: String? = null,
    var translatedText: Map<String, String>? = null
) : MessagePayload() {

    companion object CREATOR : Parcelable.Creator<TextMessagePayload> {
        override fun createFromParcel(parcel: Parcel): TextMessagePayload {
            val text = parcel.readString()!!
            val translateLanguage = parcel.readString()
            // A leading int acts as a presence flag. 0 restores a null map. Any other value is
            // followed by the entry count and that many key/value string pairs, e.g. flag 1, size
            // 2, then four strings.
            val translatedText = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // Entries go into a LinkedHashMap in the order they are read, so the order in
                // which the map was written is kept.
                LinkedHashMap<String, String>(size).apply {
                    repeat(size) {
                        val key = parcel.readString() ?: ""
                        val value = parcel.readString() ?: ""
                        put(key, value)
                    }
                }
            }
            return TextMessagePayload(text, translateLanguage, translatedText)
        }

        override fun newArray(size: Int): Array<TextMessagePayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(translateLanguage)
        if (translatedText == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(translatedText!!.size)
            translatedText!!.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
        }
    }
}
