/*
 * Holds one photo or video item. The id, uri, selection flag and metadata are vals, so selecting
 * an item means calling copy().
 */
package io.trtc.tuikit.albumpickercore.api

import android.graphics.Bitmap
import android.net.Uri

/**
 * Data-class equality and hashCode include the mutable vars, such as editedBitmap, so changing
 * them in place changes both.
 */
data class AlbumMediaModel(
    val id: String,
    val uri: Uri,
    val isSelected: Boolean = false,
    val mediaName: String = "",
    val albumName: String = "",
    val dateModified: Long = 0L,
    val size: Long = 0L,
    val type: ElneTiaMediaType = ElneTiaMediaType.PHOTO,
    var duration: Int = 0,
    var mediaPath: String? = null,
    var videoThumbnailPath: String? = null,
    var isOrigin: Boolean = true,
    var editedBitmap: Bitmap? = null,
)
