/*
 * Builds native VAP views for Flutter. The Pigeon view codec decodes the creation args into a
 * player id. The player is looked up through the supplied function and wrapped in a
 * VapPlatformView.
 */
package messaging

import android.content.Context
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PlatformVapViewFactory(
  private val playerLookup: (Long) -> VapPlayer?
) : PlatformViewFactory(PigeonPlatformViewCreationCodec.codec) {
  override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
    val params = args as PlatformVapViewCreationParams
    val player = playerLookup(params.playerId)
      ?: throw IllegalStateException("No VAP player found for id ${params.playerId}")
    return VapPlatformView(context, player)
  }
}
