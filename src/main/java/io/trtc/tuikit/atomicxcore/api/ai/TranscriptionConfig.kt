/*
 * Holds one mutable transcription setting, and translation stays off unless it is set to true.
 */
package io.trtc.tuikit.atomicxcore.api.ai

data class TranscriptionConfig(
    var enableTranslation: Boolean = false
)
