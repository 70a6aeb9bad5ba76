/*
 * Represents each kind of outgoing message as its own subclass of a sealed class, so a `when` over
 * a SendMessagePayload can cover every kind without an else branch.
 */
package io.trtc.tuikit.atomicxcore.api.message

/**
 * 发送消息载荷（sealed）
 */
sealed class SendMessagePayload {

    data class TextSendMessagePayload(
        val text: String
    ) : SendMessagePayload()

    /**
     * Width and height default to 0 when the caller omits them.
     */
    data class ImageSendMessagePayload(
        val imagePath: String,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0
    ) : SendMessagePayload()

    /**
     * Duration and the snapshot path are required, while the snapshot dimensions default to 0.
     */
    data class VideoSendMessagePayload(
        val videoFilePath: String,
        val videoType: String,
        val duration: Int,
        val snapshotPath: String,
        val snapshotWidth: Int = 0,
        val snapshotHeight: Int = 0
    ) : SendMessagePayload()

    data class AudioSendMessagePayload(
        val audioFilePath: String,
        val duration: Int
    ) : SendMessagePayload()

    data class FileSendMessagePayload(
        val filePath: String,
        val fileName: String,
        val fileSize: Int = 0
    ) : SendMessagePayload()

    data class FaceSendMessagePayload(
        val index: Int,
        val data: String
    ) : SendMessagePayload()

    /**
     * Only customData is required, because description and extensionInfo default to null.
     */
    data class CustomSendMessagePayload(
        val customData: String,
        val description: String? = null,
        val extensionInfo: String? = null
    ) : SendMessagePayload()
}
