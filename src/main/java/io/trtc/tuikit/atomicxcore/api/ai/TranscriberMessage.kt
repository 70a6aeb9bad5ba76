/*
 * Models one transcribed speech segment, identified by segmentId, with its source text and its
 * translations keyed by language.
 */
package io.trtc.tuikit.atomicxcore.api.ai

data class TranscriberMessage(
    val segmentId: String,
    var speakerUserId: String = "",
    var speakerUserName: String = "",
    var sourceText: String = "",
    val translationTexts: MutableMap<TranslationLanguage, String> = mutableMapOf(),
    var timestamp: Long = 0,
    var isCompleted: Boolean = false
)
