package messaging

import com.tencent.qgame.animplayer.IRenderListener
import io.flutter.view.TextureRegistry

/** Renders a texture player's frames into its Flutter surface producer, sized to the animation. */
class VapRenderer(private val producer: TextureRegistry.SurfaceProducer) : IRenderListener {
  /** EGL over the producer's surface, made for the first decoded frame (the VAP stand-in decodes none). */
  private var eglHelper: SurfaceEglHelper? = null

  fun updateSize(width: Int, height: Int) {
    producer.setSize(width, height)
  }

  fun release() {
    eglHelper?.release()
    eglHelper = null
  }
}
