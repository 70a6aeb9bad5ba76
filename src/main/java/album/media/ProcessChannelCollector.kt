/*
 * Bundles a channel of media lists with a quality, a size cap and a listener so that
 * processMediaChannel can later run as a single suspend call. collect passes all four settings
 * through unchanged and returns when that call returns.
 */
package album.media

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.channels.Channel

/**
 * 处理通道收集器
 *
 * 单一职责：包装对 [MediaProcessor.processMediaChannel] 的调用，使其可在协程中被调度。
 */
internal class ProcessChannelCollector(
    private val processor: MediaProcessor,
    private val channel: Channel<ArrayList<AlbumMediaModel>>,
    private val quality: CompressQuality,
    private val maxFileSizeMb: Int,
    private val listener: ElneTiaMediaProcessListener
) {
    suspend fun collect() {
        processor.processMediaChannel(channel = channel, compressQuality = quality, maxFileSizeMB = maxFileSizeMb, listener = listener)
    }
}
