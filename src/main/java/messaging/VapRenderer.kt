package messaging

import com.tencent.qgame.animplayer.IRenderListener
import io.flutter.view.TextureRegistry

/** Renders a texture player's frames into its Flutter surface producer, sized to the animation. */
class VapRenderer(private val producer: TextureRegistry.SurfaceProducer) : IRenderListener {
  private val eglHelper = SurfaceEglHelper()

  fun updateSize(width: Int, height: Int) {
    producer.setSize(width, height)
  }

  fun release() {
    eglHelper.release()
  }
}
