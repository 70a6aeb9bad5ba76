package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 流式文本载荷。
 */
@Parcelize
data class StreamMessagePayload(
    var markdown: String = "",
    var data: String = "",
    var isStreamEnded: Boolean = false
) : MessagePayload(), Parcelable
