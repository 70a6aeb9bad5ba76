/*
 * Key and value pair for a message extension. It is Parcelable, so it can pass through Android
 * Bundles and Intents, and both fields are mutable and nullable.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageExtension(
    var extensionKey: String? = null,
    var extensionValue: String? = null,
) : Parcelable {

    override fun toString(): String =
        "MessageExtension(" +
            "extensionKey=$extensionKey, " +
            "extensionValue=$extensionValue)"
}
