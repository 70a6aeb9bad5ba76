package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

/**
 * Each list is a StateFlow, so a collector gets the current list at once and then every
 * replacement.
 */
data class CoGuestState(
    /**
     * Current co-guest seat list.
     */
    val connected: StateFlow<List<SeatUserInfo>>,
    /**
     * Anchor's invitation list.
     */
    val invitees: StateFlow<List<LiveUserInfo>>,
    /**
     * Audience's application list.
     */
    val applicants: StateFlow<List<LiveUserInfo>>,
    /**
     * Audience's invitation list.
     */
    val candidates: StateFlow<List<LiveUserInfo>>
)
