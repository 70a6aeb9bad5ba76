/*
 * Bundles the observable audio effect settings for voice changer, reverb and ear monitor as
 * read-only StateFlows.
 */
package io.trtc.tuikit.atomicxcore.api.device

import kotlinx.coroutines.flow.StateFlow

data class AudioEffectState(
    val audioChangerType: StateFlow<AudioChangerType>,
    val audioReverbType: StateFlow<AudioReverbType>,
    val isEarMonitorOpened: StateFlow<Boolean>,
    val earMonitorVolume: StateFlow<Int>
)
