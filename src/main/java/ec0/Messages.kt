/*
 * Converts messages between the app's typed payload classes and the engine's JSON or map form.
 * toMessage turns an outgoing payload into a two-entry map of type and payload. parseMessage reads
 * one engine message object and uses payloadClasses to pick the concrete payload class from its
 * messageType. parseMessages applies parseMessage to each element of a JSON array string.
 */
package ec0

import com.google.gson.JsonElement
import io.trtc.tuikit.atomicxcore.api.message.AudioMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.CustomMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.FaceMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.FileMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.ImageMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.MergedMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessagePayload
import io.trtc.tuikit.atomicxcore.api.message.MessageType
import io.trtc.tuikit.atomicxcore.api.message.SendMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.StreamMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.TextMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.TipsMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.VideoMessagePayload
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import java.io.File

/** What a message the app sends carries, as the engine keeps it: its type and payload. */
internal fun SendMessagePayload.toMessage(): Map<String, Any?> {
    // The when has no else branch, so it compiles only because these seven cases cover every
    // SendMessagePayload subtype. Image, video and audio sizes are read from the file on disk at
    // call time, and File.length() gives 0 for a missing file.
    val (type, payload) = when (this) {
        is SendMessagePayload.TextSendMessagePayload -> MessageType.TEXT to TextMessagePayload(text)
        is SendMessagePayload.ImageSendMessagePayload -> MessageType.IMAGE to ImageMessagePayload(imageWidth, imageHeight,
            File(imagePath).length().toInt(), originalImagePath = imagePath)
        is SendMessagePayload.VideoSendMessagePayload -> MessageType.VIDEO to VideoMessagePayload(snapshotWidth, snapshotHeight,
            snapshotPath, null, videoType, File(videoFilePath).length().toInt(), duration, videoFilePath)
        is SendMessagePayload.AudioSendMessagePayload -> MessageType.AUDIO to AudioMessagePayload(File(audioFilePath).length().toInt(),
            duration, audioFilePath)
        is SendMessagePayload.FileSendMessagePayload -> MessageType.FILE to FileMessagePayload(fileName, fileSize, filePath)
        is SendMessagePayload.FaceSendMessagePayload -> MessageType.FACE to FaceMessagePayload(index, data)
        is SendMessagePayload.CustomSendMessagePayload -> MessageType.CUSTOM to CustomMessagePayload(customData, description, extensionInfo)
    }
    // These are the same key names parseMessage handles when reading a message back.
    return mapOf("messageType" to type, "messagePayload" to payload)
}

/**
 * Maps messageType to the concrete payload class gson must build. For a type absent from this map,
 * parseMessage leaves the payload as MessageInfo's default.
 */
private val payloadClasses: Map<MessageType, Class<out MessagePayload>> = mapOf(
    MessageType.TEXT to TextMessagePayload::class.java, MessageType.IMAGE to ImageMessagePayload::class.java,
    MessageType.VIDEO to VideoMessagePayload::class.java, MessageType.AUDIO to AudioMessagePayload::class.java,
    MessageType.FILE to FileMessagePayload::class.java, MessageType.FACE to FaceMessagePayload::class.java,
    MessageType.TIPS to TipsMessagePayload::class.java, MessageType.CUSTOM to CustomMessagePayload::class.java,
    MessageType.MERGED to MergedMessagePayload::class.java, MessageType.STREAM to StreamMessagePayload::class.java,
)

/** A message the engine reports; its payload is read as the class its messageType names. */
internal fun parseMessage(element: JsonElement): MessageInfo {
    // Works on a deep copy so that removing the payload does not alter the caller's element.
    val json = element.asJsonObject.deepCopy()
    // The payload is taken out before the first gson pass, because the declared field type does
    // not tell gson which payload subclass to build; the class is known only once messageType has
    // been read.
    val payload = json.remove("messagePayload")
    val message = EngineBridge.gson.fromJson(json, MessageInfo::class.java)
    val payloadClass = payloadClasses[message.messageType]
    // The typed payload is set only if it is present, is a JSON object and has a known type. For
    // example, a JSON null payload fails isJsonObject, so messagePayload keeps what the first pass
    // gave it.
    if (payload != null && payload.isJsonObject && payloadClass != null) message.messagePayload = EngineBridge.gson.fromJson(payload, payloadClass)
    return message
}

/**
 * Wraps the raw array text in an object under "list" so parseJsonObject can read it. For example,
 * "[{…},{…}]" becomes {"list":[…]} and yields two MessageInfo. A null string or a missing list
 * gives an empty list.
 */
internal fun parseMessages(json: String?): List<MessageInfo> =
    json?.let { EngineBridge.parseJsonObject("{\"list\":$it}") }?.getAsJsonArray("list")?.map { parseMessage(it) } ?: emptyList()
