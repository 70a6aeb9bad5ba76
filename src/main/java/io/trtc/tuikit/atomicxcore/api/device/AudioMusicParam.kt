/*
 * Holds a mutable id, optional path and loop count, defaulting to zero, null and zero.
 */
package io.trtc.tuikit.atomicxcore.api.device

data class AudioMusicParam(
    var id: Int = 0,
    var path: String? = null,
    var loopCount: Int = 0
)
