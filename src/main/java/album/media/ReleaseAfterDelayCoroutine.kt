/*
 * Releases loadSemaphore after one second unless the shared flag shows it was already released.
 */
package album.media

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun AlbumThumbnailLoader.releaseAfterDelayCoroutine(released: Ref.BooleanRef) {
    delay(1000L)
    if (!released.element) {
        released.element = true
        loadSemaphore.release()
    }
}
