/*
 * Routes four Flutter-to-native calls (initialize, the two player-creation variants and dispose)
 * onto an implementation of the interface below. setUp registers one BasicMessageChannel per
 * method, each named from a fixed prefix, the method name and an optional suffix, and all sharing
 * the lazily built codec. Each handler unpacks its argument from the incoming list, calls the
 * implementation, and replies with a one-element list holding the result, or with what
 * PigeonUtils.wrapError builds when the call throws. Passing a null api clears the handlers on the
 * same channel names instead.
 */
package messaging

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 *
 * This handles the one-off messages sent from one side to the other and treats direction as
 * Flutter -> Native.
 */
@Suppress("UnusedParameter")
interface AndroidVapPlayerApi {
  fun initialize()

  fun createForPlatformView(options: PlatformCreationOptions): Long

  fun createForTextureView(options: PlatformCreationOptions): TexturePlayerIds

  fun dispose(playerId: Long)

  /**
   * The codec is built on first access and then shared by every channel that setUp registers for
   * this interface.
   */
  companion object {
    /** The codec used by AndroidVapPlayerApi. */
    val codec: MessageCodec<Any?> by lazy { CustomMessageCodec() }

    /** Sets up an instance of `AndroidVapPlayerApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: AndroidVapPlayerApi?, messageChannelSuffix: String = "") {
      // A non-empty suffix is joined with a dot, so suffix "2" yields a name ending in
      // "initialize.2"; an empty suffix leaves the base name unchanged, and distinct suffixes give
      // distinct channel sets.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.initialize$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.initialize()
              // Methods without a return value still reply with a one-element list holding null,
              // so a success reply has the same one-slot shape as for the creating methods.
              listOf(null)
            } catch (exception: Throwable) {
              // Catching Throwable turns errors as well as exceptions from the implementation into
              // an error reply instead of letting them leave the handler.
              PigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // Registering a null handler removes any handler previously set for this channel name.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.createForPlatformView$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The casts run before the try, so only exceptions raised inside createForPlatformView
            // are wrapped into the error reply.
            val optionsArg = args[0] as PlatformCreationOptions
            val wrapped: List<Any?> = try {
              listOf(api.createForPlatformView(optionsArg))
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.createForTextureView$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val optionsArg = args[0] as PlatformCreationOptions
            val wrapped: List<Any?> = try {
              listOf(api.createForTextureView(optionsArg))
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.dispose$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val playerIdArg = args[0] as Long
            val wrapped: List<Any?> = try {
              api.dispose(playerIdArg)
              listOf(null)
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
