/*
 * Groups observable streams for a pusher's connection, statistics, room info and viewer count.
 */
package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

data class PusherState(
    val networkState: StateFlow<PusherConnectState>,
    val statistics: StateFlow<PusherStatistics>,
    val pusherInfo: StateFlow<PusherInfo>,
    val totalViewerCount: StateFlow<Int>,
)
