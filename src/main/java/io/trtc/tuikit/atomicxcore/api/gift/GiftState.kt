package io.trtc.tuikit.atomicxcore.api.gift

import kotlinx.coroutines.flow.StateFlow

/**
 * GiftState
 *
 * Observable state for gift data.
 */
data class GiftState(
    /**
     * Available gift categories
     */
    val usableGifts: StateFlow<List<GiftCategory>>,

    /**
     * Gift functionality enabled status
     */
    val isGiftEnabled: StateFlow<Boolean>,

    /**
     * User gift statistics.
     */
    val userGiftStatisticsList: StateFlow<List<GiftStatisticInfo>>,
)
