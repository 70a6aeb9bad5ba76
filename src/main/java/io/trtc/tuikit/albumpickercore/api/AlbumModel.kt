/*
 * Groups media items under an album name with an optional cover item, and the defaults give an
 * empty album.
 */
package io.trtc.tuikit.albumpickercore.api

data class AlbumModel(
    val name: String,
    val mediaModels: List<AlbumMediaModel> = emptyList(),
    val coverModel: AlbumMediaModel? = null
)
