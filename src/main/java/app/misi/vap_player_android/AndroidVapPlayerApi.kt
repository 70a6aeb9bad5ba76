/*
 * Registers the host side of four Dart-callable methods on an AndroidVapPlayerApi implementation.
 * setUp builds one b_2 per method, with a name made from a fixed prefix, the method name and an
 * optional suffix, and all four share one codec. Each handler casts the incoming message to a
 * list, reads the argument at index 0 where there is one, calls the api and passes a list to
 * reply.a. That list holds either the single result or the value PigeonUtils.wrapError returns for
 * a thrown Throwable. Passing a null api hands null to h for every method instead of a handler.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils
import w80.b_2
import w80.d_2
import w80.j_2

/** Host methods called from Dart over the `dev.flutter.pigeon` message channels registered by [setUp]. */
interface AndroidVapPlayerApi {
  fun initialize()

  fun createForPlatformView(options: PlatformCreationOptions): Long

  fun createForTextureView(options: PlatformCreationOptions): TexturePlayerIds

  fun dispose(playerId: Long)

  companion object {
    /** The codec used by AndroidVapPlayerApi. */
    val codec: j_2<Any?> by lazy {
      // Built lazily on first access, then the same instance is shared by every b_2 that setUp
      // creates.
      AndroidVapPlayerCodec()
    }
    /** Sets up an instance of `AndroidVapPlayerApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: d_2, api: AndroidVapPlayerApi?, messageChannelSuffix: String = "") {
      // Example: suffix "main" becomes ".main", so the initialize name ends in "initialize.main";
      // an empty suffix leaves the base names unchanged.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = b_2(binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.initialize$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.h { _, reply ->
            val wrapped: List<Any?> = try {
              api.initialize()
              // A Unit method still replies with a one-element list, so success is always a list
              // holding exactly one value.
              listOf(null)
            } catch (exception: Throwable) {
              // Catching Throwable rather than Exception means Errors raised by the api also
              // produce a reply instead of escaping the handler.
              PigeonUtils.wrapError(exception)
            }
            reply.a(wrapped)
          }
        } else {
          // With no api, h receives null; each of the other three methods repeats this branch.
          channel.h(null)
        }
      }
      run {
        val channel = b_2(binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.createForPlatformView$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.h { message, reply ->
            val args = message as List<Any?>
            val optionsArg = args[0] as PlatformCreationOptions
            val wrapped: List<Any?> = try {
              listOf(api.createForPlatformView(optionsArg))
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.a(wrapped)
          }
        } else {
          channel.h(null)
        }
      }
      run {
        val channel = b_2(binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.createForTextureView$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.h { message, reply ->
            val args = message as List<Any?>
            val optionsArg = args[0] as PlatformCreationOptions
            val wrapped: List<Any?> = try {
              listOf(api.createForTextureView(optionsArg))
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.a(wrapped)
          }
        } else {
          channel.h(null)
        }
      }
      run {
        val channel = b_2(binaryMessenger, "dev.flutter.pigeon.vap_player_android.AndroidVapPlayerApi.dispose$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.h { message, reply ->
            val args = message as List<Any?>
            // A boxed Long is required at index 0; any other numeric type fails this cast.
            val playerIdArg = args[0] as Long
            val wrapped: List<Any?> = try {
              api.dispose(playerIdArg)
              listOf(null)
            } catch (exception: Throwable) {
              PigeonUtils.wrapError(exception)
            }
            reply.a(wrapped)
          }
        } else {
          channel.h(null)
        }
      }
    }
  }
}
