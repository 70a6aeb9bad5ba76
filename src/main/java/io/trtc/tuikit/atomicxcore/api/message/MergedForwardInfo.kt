package io.trtc.tuikit.atomicxcore.api.message

/**
 * Merged forward (combined) message metadata: title and per-message summaries.
 */
data class MergedForwardInfo(
    var title: String = "",
    var abstractList: List<String>? = null,
    var compatibleText: String = ""
)
