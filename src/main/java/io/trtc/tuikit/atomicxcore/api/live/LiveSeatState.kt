/*
 * Groups the seat list, canvas, speaking users, statistics and seat mode as StateFlows for
 * observers to read and collect.
 */
package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

data class LiveSeatState(
    val seatList: StateFlow<List<SeatInfo>>,
    val canvas: StateFlow<LiveCanvas>,
    val speakingUsers: StateFlow<Map<String, Int>>,
    val avStatistics: StateFlow<List<AVStatistics>>,
    val seatMode:  StateFlow<SeatMode>
)
