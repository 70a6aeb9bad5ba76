package messaging

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The VAP player plugin: answers AndroidVapPlayerApi, makes the players (each with its own
 * channels) and registers the platform view factory that shows a player in a view.
 */
class VapPlayerAndroidPlugin : FlutterPlugin, AndroidVapPlayerApi {
  private var binding: FlutterPlugin.FlutterPluginBinding? = null
  private val players = HashMap<Long, VapPlayer>()
  private var nextPlayerId = 0L

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    this.binding = binding
    AndroidVapPlayerApi.setUp(binding.binaryMessenger, this)
    binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, PlatformVapViewFactory { players[it] })
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    AndroidVapPlayerApi.setUp(binding.binaryMessenger, null)
    initialize()
    this.binding = null
  }

  /** A fresh start of the Dart side: the players it made before are gone. */
  override fun initialize() {
    players.values.forEach { it.dispose() }
    players.clear()
  }

  override fun createForPlatformView(options: PlatformCreationOptions): Long =
    create(options, null).playerId

  override fun createForTextureView(options: PlatformCreationOptions): TexturePlayerIds {
    val producer = binding!!.textureRegistry.createSurfaceProducer()
    val player = create(options, TextureAnimView(producer))
    return TexturePlayerIds(player.playerId, producer.id())
  }

  private fun create(options: PlatformCreationOptions, view: TextureAnimView?): VapPlayer {
    val player = VapInstance(nextPlayerId++, binding!!.binaryMessenger, options.enableFrameEvents, view)
    players[player.playerId] = player
    return player
  }

  override fun dispose(playerId: Long) {
    players.remove(playerId)?.dispose()
  }

  companion object {
    /** The platform view type of a VAP player view (the tree does not name one). */
    const val VIEW_TYPE = "vap_player_android/vap_view"
  }
}
