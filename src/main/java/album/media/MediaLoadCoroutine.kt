package album.media

import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaLoadCoroutine(
    private val loaderContext: MediaLoader,
    private val mediaType: Int,
    private val isVideoLoader: Boolean,
    private val isImageLoader: Boolean
) {
    suspend fun load(): List<AlbumMediaModel>? {
        return try {
            val result = mutableListOf<AlbumMediaModel>()

            // Load images
            if (isImageLoader) {
                val cursor = withContext(Dispatchers.IO) {
                    MediaQueryCoroutine(loaderContext, mediaType, loaderContext.imageUri, loaderContext.imageProjection).load()
                }
                // A missing cursor for either query makes the whole load return null, dropping
                // images already collected.
                if (cursor == null) return null
                val images = MediaLoader.parseCursor(loaderContext, cursor, returnImage = true)
                cursor.close()
                result.addAll(images)
            }

            // Load videos
            if (isVideoLoader) {
                val cursor = withContext(Dispatchers.IO) {
                    MediaQueryCoroutine(loaderContext, mediaType, loaderContext.videoUri, loaderContext.videoProjection).load()
                }
                if (cursor == null) return null
                val videos = MediaLoader.parseCursor(loaderContext, cursor, returnImage = false)
                cursor.close()
                result.addAll(videos)
            }

            // Images and videos are merged into one list ordered by DateModifiedComparator.
            result.sortedWith(DateModifiedComparator())
        } catch (e: Throwable) {
            Log.e("AlbumMediaLoader", "load media failed: ${e.message}")
            null
        }
    }
}
