/*
 * Asks the Flutter side to supply image bytes or text for a player's resource and hands the answer
 * back through a Result callback. Each call builds a channel named after its method plus an
 * optional suffix. It sends the player id and resource with a shared codec, and the reply goes to
 * a decoder that tells success from error by list length.
 */
package messaging

import app.misi.vap_player_android.FlutterError
import app.misi.vap_player_android.PlatformVapResource
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Sends image and text resource requests to the Flutter side and decodes its replies.
 */
class VapResourceFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    /** The codec used by VapResourceFlutterApi. */
    private val messageCodecHolder: Lazy<MessageCodec<Any?>> = lazy {
      createMessageCodec()
    }

    val messageCodec: MessageCodec<Any?>
      get() = messageCodecHolder.value

    private fun createMessageCodec(): MessageCodec<Any?> {
      return CustomMessageCodec()
    }

    private fun handleImageResponse(
      callback: (Result<ByteArray?>) -> Unit,
      channelName: String,
      message: Any?
    ) {
      // Anything other than a list, such as a null reply, is reported as a connection error. A
      // list longer than one carries an error code, message and details, while a one-element list
      // carries the bytes, which may be null.
      if (message is List<*>) {
        if (message.size > 1) {
          val errorCode = message[0] as String
          val errorMessage = message[1] as String
          val errorDetails = message[2] as String?
          callback(Result.failure(FlutterError(errorCode, errorMessage, errorDetails)))
        } else {
          val bytes = message[0] as ByteArray?
          callback(Result.success(bytes))
        }
      } else {
        callback(Result.failure(PigeonUtils.createConnectionError(channelName)))
      }
    }

    /**
     * Follows the same reply rules as handleImageResponse, except that a successful value is cast
     * to a String.
     */
    private fun handleTextResponse(
      callback: (Result<String?>) -> Unit,
      channelName: String,
      message: Any?
    ) {
      if (message is List<*>) {
        if (message.size > 1) {
          val errorCode = message[0] as String
          val errorMessage = message[1] as String
          val errorDetails = message[2] as String?
          callback(Result.failure(FlutterError(errorCode, errorMessage, errorDetails)))
        } else {
          val text = message[0] as String?
          callback(Result.success(text))
        }
      } else {
        callback(Result.failure(PigeonUtils.createConnectionError(channelName)))
      }
    }
  }

  fun resolveImage(
    playerIdArg: Long,
    resourceArg: PlatformVapResource,
    callback: (Result<ByteArray?>) -> Unit
  ) {
    // With suffix "x" the name ends in ".resolveImage.x". An empty suffix adds nothing, so
    // instances with different suffixes talk on separate channels.
    val channelName: String =
      "dev.flutter.pigeon.vap_player_android.VapResourceFlutterApi.resolveImage" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
      binaryMessenger, channelName, messageCodec
    )
    // Arguments go out as a list in the order playerId, resource. The callback runs only once the
    // reply arrives.
    channel.send(listOf(playerIdArg, resourceArg)) { message: Any? ->
      handleImageResponse(callback, channelName, message)
    }
  }

  fun resolveText(
    playerIdArg: Long,
    resourceArg: PlatformVapResource,
    callback: (Result<String?>) -> Unit
  ) {
    val channelName: String =
      "dev.flutter.pigeon.vap_player_android.VapResourceFlutterApi.resolveText" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
      binaryMessenger, channelName, messageCodec
    )
    channel.send(listOf(playerIdArg, resourceArg)) { message: Any? ->
      handleTextResponse(callback, channelName, message)
    }
  }
}
