package io.trtc.tuikit.atomicxcore.api.ai

/**
 * @deprecated Use TranscriptionConfig or InterpretationConfig instead
 */
@Deprecated("Use TranscriptionConfig or InterpretationConfig instead")
data class TranscriberConfig(
    var sourceLanguage: SourceLanguage = SourceLanguage.CHINESE_ENGLISH,
    val translationLanguages: MutableList<TranslationLanguage> = mutableListOf()
)
