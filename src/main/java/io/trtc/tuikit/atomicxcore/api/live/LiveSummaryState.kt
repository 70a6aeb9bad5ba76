/*
 * Wraps the live summary counters in a StateFlow for observers.
 */
package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

public data class LiveSummaryState(
    val summaryData: StateFlow<LiveSummaryData>
)
