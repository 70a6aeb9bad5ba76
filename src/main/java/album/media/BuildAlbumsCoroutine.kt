/*
 * Builds the album list shown to the user from a flat media list: items are split into videos and
 * all other types, then albums are added in a fixed order (combined, videos, photos, then one per
 * album name sorted with MediaCountComparator), each using its first item as cover or null when
 * empty. The result is published through UpdateAlbumsAction on the main dispatcher.
 */
package album.media

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun buildAlbumsCoroutine(
    store: ElneTiaViewModel,
    list: List<AlbumMediaModel>,
    isUseImage: Boolean,
    isUseVideo: Boolean
) {
    val videoList = mutableListOf<AlbumMediaModel>()
    val imageList = mutableListOf<AlbumMediaModel>()
    val albumsMap = list.groupBy { it.albumName }
    list.forEach { item ->
        if (item.type == ElneTiaMediaType.VIDEO) {
            videoList.add(item)
        } else {
            imageList.add(item)
        }
    }
    val albums = mutableListOf<AlbumModel>()

    if (isUseImage && isUseVideo) {
        albums.add(
            AlbumModel(
                "all Photos and Videos",
                list,
                list.getOrNull(0)
            )
        )
    }

    // 所有视频相册
    if ((!isUseImage && isUseVideo) || videoList.isNotEmpty()) {
        // Added when video-only mode is on, even if empty, or whenever videos exist regardless of
        // the flags.
        albums.add(
            AlbumModel(
                "all Videos",
                videoList,
                videoList.getOrNull(0)
            )
        )
    }

    // 所有照片相册
    if ((isUseImage && !isUseVideo) || imageList.isNotEmpty()) {
        albums.add(
            AlbumModel(
                "all Photos",
                imageList,
                imageList.getOrNull(0)
            )
        )
    }

    // 按相册名称分组
    val header = albumsMap.map { entry ->
        AlbumModel(
            entry.key,
            entry.value,
            entry.value.getOrNull(0)
        )
    }

    val sortedHeader = header.sortedWith(MediaCountComparator())
    albums.addAll(sortedHeader)

    withContext(Dispatchers.Main) {
        UpdateAlbumsAction(store, ArrayList(albums), null).invoke(this, null)
    }
}
