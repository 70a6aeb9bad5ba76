package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

/**
 * Each field is a StateFlow, so a new collector gets the latest value at once. copy() shares the
 * same flow objects rather than taking snapshots.
 */
data class BattleState(
    /// Current Battle Info (null means the battle has ended)
    var currentBattleInfo: StateFlow<BattleInfo?>,

    /// Battle User List
    var battleUsers: StateFlow<List<SeatUserInfo>>,

    /// Hashmap for real-time score of each anchor's live room in Battle
    var battleScore: StateFlow<Map<String, Int>>,
)
