/*
 * Bundles player status, statistics, viewer count and metadata as StateFlows that collectors
 * observe for updates.
 */
package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

data class PlayerState(
    val playbackStatus: StateFlow<PlayerPlaybackStatus>,
    val statistics: StateFlow<PlayerStatistics>,
    val totalViewerCount: StateFlow<Int>,
    val metaData: StateFlow<Map<String, String>>
)
