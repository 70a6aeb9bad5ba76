/*
 * Gathers image and video records from the device's media store into a single list of
 * AlbumMediaModel sorted by DateModifiedComparator. Each enabled media kind is queried through
 * MediaQueryCoroutine on the IO dispatcher. The returned cursor is turned into models by
 * loaderContext.parseCursor, with true for images and false for videos, and then closed. Any
 * failure returns null.
 */
package album.media

import android.database.Cursor
import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Boolean flags come in a different order here than in the constructor, so callers must match
 * the parameter names rather than the positions.
 */
internal suspend fun mediaLoadCoroutine(isUseImage: Boolean, loaderContext: MediaLoader, mediaType: Int, isUseVideo: Boolean) =
    MediaLoadCoroutine(loaderContext, mediaType, isUseVideo, isUseImage).load()

class MediaLoadCoroutine(
    private val loaderContext: MediaLoader,
    private val mediaType: Int,
    private val isVideoLoader: Boolean,
    private val isImageLoader: Boolean
) {
    // Returns an empty list when both flags are false. Returns null either when a cursor is
    // missing or when anything throws, so callers cannot tell a failed load from an interrupted
    // one.
    suspend fun load(): List<AlbumMediaModel>? {
        return try {
            val result = mutableListOf<AlbumMediaModel>()

            // Load images
            if (isImageLoader) {
                val cursor = withContext(Dispatchers.IO) {
                    MediaQueryCoroutine(loaderContext, mediaType, loaderContext.externalImageUri, loaderContext.imageProjection, null).invoke(this, null) as Cursor?
                }
                // A null image cursor abandons the whole load, including videos, rather than
                // skipping just this kind.
                if (cursor == null) return null
                val images = loaderContext.parseCursor(cursor, true)
                cursor.close()
                result.addAll(images)
            }

            // Load videos
            if (isVideoLoader) {
                val cursor = withContext(Dispatchers.IO) {
                    MediaQueryCoroutine(loaderContext, mediaType, loaderContext.externalVideoUri, loaderContext.videoProjection, null).invoke(this, null) as Cursor?
                }
                // Because images are added before this check, a null video cursor still discards
                // the images already collected.
                if (cursor == null) return null
                val videos = loaderContext.parseCursor(cursor, false)
                cursor.close()
                result.addAll(videos)
            }

            result.sortedWith(DateModifiedComparator())
        } catch (e: Throwable) {
            Log.e("AlbumMediaLoader", "load media failed: ${e.message}")
            null
        }
    }
}
