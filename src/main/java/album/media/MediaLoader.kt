/*
 * Reads image and video rows from MediaStore and turns them into AlbumMediaModel items. queryMedia
 * delegates on the default dispatcher to mediaLoadCoroutine, which receives this loader, and maps
 * a null result to an empty list; the projections and content URIs defined here supply the columns
 * and base URIs that parseCursor expects. parseCursor walks a cursor once, skipping unusable rows
 * and building models whose type, id and duration depend on whether the cursor holds images or
 * videos.
 */
package album.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaLoader(
    @JvmField val context: Context
) {

    suspend fun queryMedia(
        isUseVideo: Boolean,
        isUseImage: Boolean
    ): List<AlbumMediaModel> {
        return withContext(Dispatchers.Default) {
            mediaLoadCoroutine(isUseImage, this@MediaLoader, -1, isUseVideo = isUseVideo)
        } ?: emptyList()
    }

    internal val externalImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    internal val externalVideoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    internal val imageProjection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )

    internal val videoProjection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.DURATION
    )

    /**
     * Column indexes are looked up by name, so any column absent from the cursor gives -1 and
     * falls back to a default; the cursor is read forward from its current position and is not
     * closed here.
     */
    internal fun parseCursor(cursor: Cursor, isImage: Boolean): List<AlbumMediaModel> {
        val idCol = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
        val dateCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
        val nameCol = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
        val bucketCol = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        val sizeCol = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
        val mimeTypeCol = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
        val widthCol = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
        val heightCol = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
        
        // Images carry no duration column; -1 keeps the later lookup from reading one.
        val durationCol = if (isImage) -1 else cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
        
        val baseUri = if (isImage) externalImageUri else externalVideoUri

        val list = mutableListOf<AlbumMediaModel>()

        while (cursor.moveToNext()) {
            val width = if (widthCol != -1) cursor.getInt(widthCol) else -1
            val height = if (heightCol != -1) cursor.getInt(heightCol) else -1
            // Rows with missing, zero or negative width or height are dropped, for example a 0 x
            // 1080 image.
            if (width <= 0 || height <= 0) {
                continue
            }

            val id = if (idCol != -1) cursor.getInt(idCol) else -1
            if (id == -1) {
                continue
            }

            val idStr = id.toString()
            // The content URI is the base URI with the numeric row id appended, using the unoffset
            // id even for videos.
            val uri = Uri.withAppendedPath(baseUri, idStr)
            val mimeType = if (mimeTypeCol != -1) cursor.getString(mimeTypeCol) ?: "" else ""
            val displayName = if (nameCol != -1) cursor.getString(nameCol) ?: "" else ""
            val bucketName = if (bucketCol != -1) cursor.getString(bucketCol) ?: "" else ""
            // Despite the name, this holds DATE_MODIFIED, not a capture time.
            val dateTaken = if (dateCol != -1) cursor.getLong(dateCol) else 0L
            val size = if (sizeCol != -1) cursor.getLong(sizeCol) else 0L

            val (finalId, type, duration) = if (isImage) {
                // Any MIME type containing heic or heif, such as image/heic, is tagged LIVE_PHOTO;
                // other images are PHOTO and get duration 0.
                val resultType = if (mimeType.contains("heic", ignoreCase = true) ||
                    mimeType.contains("heif", ignoreCase = true)
                ) {
                    ElneTiaMediaType.LIVE_PHOTO
                } else {
                    ElneTiaMediaType.PHOTO
                }
                Triple(idStr, resultType, 0)

            } else {
                // Videos without a duration column get -1.
                val dur = if (durationCol != -1) cursor.getInt(durationCol) else -1
                // offset video ids so they never collide with image ids
                val videoId = (idStr.toLong() + 10000000000L).toString()
                Triple(videoId, ElneTiaMediaType.VIDEO, dur)
            }

            // Rows with an empty or null bucket name are grouped under the album name "0".
            val albumName = bucketName.ifEmpty {
                "0"
            }

            val imageData = AlbumMediaModel(
                finalId,
                uri,
                false,
                displayName,
                albumName,
                dateTaken,
                size,
                type,
                duration
            )
            list.add(imageData)
        }
        return list
    }
}
