/*
 * Bundles read-only StateFlow streams for music playback URL, status, progress, duration and
 * volume, each observed separately.
 */
package io.trtc.tuikit.atomicxcore.api.device

import kotlinx.coroutines.flow.StateFlow

data class MusicState(
    val playURL: StateFlow<String>,
    val playStatus: StateFlow<MusicPlayStatus>,
    val playProgress: StateFlow<Int>,
    val totalDuration: StateFlow<Int>,
    val musicVolume: StateFlow<Int>
)
