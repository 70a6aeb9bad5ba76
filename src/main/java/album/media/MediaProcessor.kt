/*
 * Runs post-selection processing for picked media one item at a time and reports the outcome to an
 * optional listener on the main thread. The selected items are unwrapped to their media models and
 * queued into a channel that is closed before it is read. A worker drains the channel and passes
 * each item to MediaProcessor2.processMedia. A failing item is reported as flagged and does not
 * stop the rest. onProcessCompleted fires only after the worker finishes, including for an empty
 * selection.
 */
package album.media

import android.content.Context
import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaProcessor(context: Context) {

    internal val transcoder = MediaProcessor2(context)

    private suspend fun processMediaChannel(
        channel: Channel<AlbumMediaModel>,
        transcodeQuality: CompressQuality?,
        maxFileSizeMB: Int,
        listener: ElneTiaMediaProcessListener?
    ) {
        // The loop ends only after the channel has been closed and drained, which
        // sendMediasToChannel guarantees before any worker starts.
        for (media in channel) {
            kotlin.runCatching {
                transcoder.processMedia(media, transcodeQuality, maxFileSizeMB, listener)
            }.onFailure {
                Log.e("ElneTia", "processSelectedMedias: media processing failed, id=${media.id}, name=${media.mediaName}: ${it.message}")
                // Listener callbacks are always switched to the main dispatcher. A failed item is
                // reported as a single-item list with code -1.
                withContext(Dispatchers.Main) {
                    listener?.onMediaFlagged(
                        mutableListOf(
                            io.trtc.tuikit.albumpickercore.api.FlaggedMediaItem(
                                media = media,
                                reason = "Processing failed",
                                code = -1
                            )
                        )
                    )
                }
            }
        }
    }

    private suspend fun sendMediasToChannel(mediaList: ArrayList<AlbumMediaModel>): Channel<AlbumMediaModel> {
        // UNLIMITED capacity keeps send from suspending while no consumer is running yet. Without
        // it, filling the channel before launching the worker would deadlock.
        val channel = Channel<AlbumMediaModel>(Channel.UNLIMITED)
        for (media in mediaList) {
            channel.send(media)
        }
        channel.close()
        return channel
    }

    suspend fun processSelectedMedias(
        selectedMediaItems: List<SelectedMediaItem>,
        transcodeQuality: CompressQuality?,
        maxFileSizeMB: Int,
        listener: ElneTiaMediaProcessListener?
    ) {
        val mediaList = selectedMediaItems.map { it.media }
        Log.i("ElneTia", "Process selected medias started: mediaCount=${mediaList.size}, transcodeQuality=$transcodeQuality")

        val channel = sendMediasToChannel(ArrayList(mediaList))

        coroutineScope {
            // Exactly one consumer runs, so items are processed sequentially in selection order. A
            // larger count would let several workers share the channel in parallel.
            repeat(1) {
                launch {
                    processMediaChannel(channel, transcodeQuality, maxFileSizeMB, listener)
                }
            }
        }

        Log.i("ElneTia", "All medias processed: count=${mediaList.size}")
        // coroutineScope returns only after every launched worker has completed, so completion is
        // signalled after the last item.
        withContext(Dispatchers.Main) {
            listener?.onProcessCompleted()
        }
    }
}
