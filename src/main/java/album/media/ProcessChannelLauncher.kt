/*
 * Starts the collector as a fire-and-forget coroutine on Dispatchers.IO inside the supplied scope.
 * start returns immediately, and each call launches a separate collector built from the same
 * settings and channel.
 */
package album.media

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 处理通道启动器
 *
 * 单一职责：在 IO 调度器上启动 [ProcessChannelCollector]。
 */
internal class ProcessChannelLauncher(
    private val scope: CoroutineScope,
    private val processor: MediaProcessor,
    private val channel: Channel<ArrayList<AlbumMediaModel>>,
    private val quality: CompressQuality,
    private val maxFileSizeMb: Int,
    private val listener: ElneTiaMediaProcessListener
) {
    fun start() {
        // The returned Job is discarded, so this work can only be stopped by cancelling the scope
        // itself.
        scope.launch(Dispatchers.IO) {
            ProcessChannelCollector(processor, channel, quality, maxFileSizeMb, listener).collect()
        }
    }
}
