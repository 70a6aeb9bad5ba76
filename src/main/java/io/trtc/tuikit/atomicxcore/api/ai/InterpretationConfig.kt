/*
 * Holds interpretation options; leaving voice unset selects the female voice.
 */
package io.trtc.tuikit.atomicxcore.api.ai

data class InterpretationConfig(
    var voice: InterpretationVoice = InterpretationVoice.FEMALE,
)
