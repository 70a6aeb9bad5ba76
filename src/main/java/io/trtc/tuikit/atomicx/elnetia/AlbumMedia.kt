package io.trtc.tuikit.atomicx.elnetia

/**
 * One picked item as the caller receives it, after processing: mediaPath is the file to send
 * (compressed, transcoded or copied), isOrigin tells whether it is the original.
 */
data class AlbumMedia(
    val id: String,
    val mediaType: AlbumMediaType,
    val mediaPath: String?,
    val videoThumbnailPath: String?,
    val isOrigin: Boolean,
    val duration: Int,
)
