/*
 * Groups the transcription and interpretation state as read-only flows that callers observe.
 */
package io.trtc.tuikit.atomicxcore.api.ai

import kotlinx.coroutines.flow.StateFlow

/**
 * Each property is a StateFlow, so it always holds a current value that collectors can read.
 */
data class TranscriberState(
    val selfLanguage: StateFlow<SourceLanguage>,
    val realtimeMessageList: StateFlow<List<TranscriberMessage>>,
    val isTranscriptionRunning: StateFlow<Boolean>,
    val transcriptionConfig: StateFlow<TranscriptionConfig>,
    val isInterpretationRunning: StateFlow<Boolean>,
    val interpretationConfig: StateFlow<InterpretationConfig>,
    val interpretationVolume: StateFlow<Int>
)
