/*
 * Receives five per-player commands from Dart (play, stop, mute, repeat count and whether a
 * resource delegate exists) and dispatches them to an implementation of the interface. setUp
 * creates one BasicMessageChannel per command, named from a fixed prefix, the command name and an
 * optional suffix, all using the same lazily created codec. Each handler unpacks the first list
 * element as the argument, calls the implementation and replies with a one-element list holding
 * null, or with what PigeonUtils.wrapError builds when the call throws. A null api removes the
 * handlers from those channel names.
 */
package messaging

import app.misi.vap_player_android.PlatformPlayOptions
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Commands sent from Dart to a single player instance. */
@Suppress("UnusedParameter")
interface VapPlayerInstanceApi {
  fun play(options: PlatformPlayOptions)

  fun stop()

  fun setMute(mute: Boolean)

  fun setRepeatCount(repeatCount: Long)

  fun setHasResourceDelegate(hasResourceDelegate: Boolean)

  /**
   * This codec instance is separate from the one in AndroidVapPlayerApi; it is created on first
   * access and reused for all five channels.
   */
  companion object {
    /** The codec used by VapPlayerInstanceApi. */
    val codec: MessageCodec<Any?> by lazy { CustomMessageCodec() }

    /** Sets up an instance of `VapPlayerInstanceApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(
      binaryMessenger: BinaryMessenger,
      api: VapPlayerInstanceApi?,
      messageChannelSuffix: String = "",
    ) {
      // Suffix "7" turns the play channel into one ending in "VapPlayerInstanceApi.play.7"; an
      // empty suffix adds nothing, and distinct suffixes keep each player's set of channels apart.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.play$separatedMessageChannelSuffix",
          codec,
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val optionsArg = args[0] as PlatformPlayOptions
            val wrapped: List<Any?> =
              try {
                api.play(optionsArg)
                listOf(null)
              } catch (exception: Throwable) {
                PigeonUtils.wrapError(exception)
              }
            reply.reply(wrapped)
          }
        } else {
          // Clearing the handler means messages on this channel no longer reach any implementation
          // set up earlier.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.stop$separatedMessageChannelSuffix",
          codec,
        )
        if (api != null) {
          // stop takes no argument, so the incoming message is ignored.
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> =
              try {
                api.stop()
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
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.setMute$separatedMessageChannelSuffix",
          codec,
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val muteArg = args[0] as Boolean
            val wrapped: List<Any?> =
              try {
                api.setMute(muteArg)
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
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.setRepeatCount$separatedMessageChannelSuffix",
          codec,
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The repeat count arrives as a Long and is passed on unchanged, so how zero or
            // negative values behave is decided by the implementation.
            val repeatCountArg = args[0] as Long
            val wrapped: List<Any?> =
              try {
                api.setRepeatCount(repeatCountArg)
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
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.vap_player_android.VapPlayerInstanceApi.setHasResourceDelegate$separatedMessageChannelSuffix",
          codec,
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val hasResourceDelegateArg = args[0] as Boolean
            val wrapped: List<Any?> =
              try {
                api.setHasResourceDelegate(hasResourceDelegateArg)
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
