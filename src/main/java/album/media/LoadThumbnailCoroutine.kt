/*
 * Loads one thumbnail into an ImageView, tying a CancellationSignal to the calling coroutine's Job
 * through CancelSignalOnError. With isAboveQ it calls loadThumbnailGuarded directly; otherwise it
 * runs loadCoroutine on the loader's ioDispatcher.
 */
package album.media

import android.net.Uri
import android.os.CancellationSignal
import android.widget.ImageView
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadThumbnailCoroutine(
    isAboveQ: Boolean,
    repository: AlbumThumbnailLoader,
    data: String,
    uri: Uri,
    type: ElneTiaMediaType,
    image: ImageView
) {
    val signal = CancellationSignal()
    val job = coroutineContext[Job]
    job?.invokeOnCompletion (CancelSignalOnError(signal))

    val bitmap = if (isAboveQ) {
        repository.loadThumbnailGuarded(data, uri, type, signal)
    } else {
        withContext(repository.ioDispatcher) {
            loadCoroutine(repository, data, uri, type, signal)
        }
    }

    // A coroutine cancelled during loading must not write into the view.
    if (!isActive) {
        return
    }

    when (bitmap) {
        is BitmapResult -> {
            image.setImageBitmap(bitmap.bitmap)
        }

        else -> {}
    }

}
