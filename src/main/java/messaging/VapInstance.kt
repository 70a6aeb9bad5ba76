/*
 * Runs one VAP animation view for one player id. Calls from Dart change settings that are kept in
 * fields and pushed onto the current view, which comes at construction for texture players or
 * later through attachView. Because the settings live here and not in the view, apply has to run
 * on each new view. Playback callbacks become PlatformEvents posted to the main thread, and image
 * and text requests go to Dart only while a resource delegate is set.
 */
package messaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import app.misi.vap_player_android.FlutterError
import app.misi.vap_player_android.PlatformPlayOptions
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.IAnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import io.flutter.plugin.common.BinaryMessenger
import java.io.File

/** The player that the platform view factory looks up by id. */
typealias VapPlayer = VapInstance

/**
 * One VAP player: answers its VapPlayerInstanceApi channels and sends its events on its own
 * event channel (both suffixed with the player id), playing on a texture view or on the
 * platform view attached to it.
 */
class VapInstance(
  val playerId: Long,
  private val messenger: BinaryMessenger,
  private val enableFrameEvents: Boolean,
  private var view: IAnimView?,
) : EventStreamHandler(), VapPlayerInstanceApi, IAnimListener, IFetchResource, OnResourceClickListener {
  /**
   * Events and resource requests are posted here so that sink and Dart calls happen on the main
   * thread, whatever thread the view calls back on.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  private val resources = VapResourceFlutterApi(messenger, playerId.toString())
  private var sink: EventSinkWrapper<PlatformEvent>? = null
  private var mute = false
  private var repeatCount = 1L
  private var hasResourceDelegate = false

  init {
    // Both channels are suffixed with the player id, so each player answers only its own calls and
    // events.
    VapPlayerInstanceApi.setUp(messenger, this, playerId.toString())
    EventStreamHandler.Companion().registerWith(messenger, this, playerId.toString())
    // A texture player gets its settings at once, while a platform-view player gets them in
    // attachView.
    view?.let { apply(it) }
  }

  fun attachView(animView: AnimView) {
    view = animView
    apply(animView)
  }

  fun detachView(animView: AnimView) {
    // Only the current view is detached, so a late detach from an older platform view leaves a
    // newer one playing.
    if (view === animView) {
      animView.stopPlay()
      view = null
    }
  }

  private fun apply(target: IAnimView) {
    target.setAnimListener(this)
    target.setOnResourceClickListener(this)
    target.setFetchResource(if (hasResourceDelegate) this else null)
    target.setMute(mute)
    target.setLoop(repeatCount.toInt())
  }

  /**
   * Unregisters the instance API, stops playback and releases a texture view.
   */
  fun dispose() {
    VapPlayerInstanceApi.setUp(messenger, null, playerId.toString())
    view?.stopPlay()
    (view as? TextureAnimView)?.release()
    view = null
  }

  override fun onListen(arguments: Any?, sink: EventSinkWrapper<PlatformEvent>) {
    this.sink = sink
  }

  override fun onCancel(arguments: Any?) {
    sink = null
  }

  private fun send(event: PlatformEvent) {
    // The sink is read when the post runs, so events are dropped while Dart is not listening.
    mainHandler.post { sink?.success(event) }
  }

  override fun play(options: PlatformPlayOptions) {
    // Playing with no attached view fails back to Dart with "no-view".
    val target = view ?: throw FlutterError("no-view", "VAP player $playerId has no view", null)
    mute = options.mute
    repeatCount = options.repeatCount
    // mute and repeatCount are stored before apply, so a view attached later keeps them.
    apply(target)
    options.fps?.let { target.setFps(it.toInt()) }
    // The enum is matched by name, so each PlatformScaleType name must also exist in ScaleType.
    // The old-version flag is set on whichever view type is current.
    target.setScaleType(ScaleType.valueOf(options.scaleType.name))
    (target as? TextureAnimView)?.setVersion1Enabled(options.enableOldVersion)
    (target as? AnimView)?.enableVersion1(options.enableOldVersion)
    target.startPlay(File(options.path))
  }

  override fun stop() {
    view?.stopPlay()
  }

  override fun setMute(mute: Boolean) {
    this.mute = mute
    view?.setMute(mute)
  }

  override fun setRepeatCount(repeatCount: Long) {
    this.repeatCount = repeatCount
    view?.setLoop(repeatCount.toInt())
  }

  override fun setHasResourceDelegate(hasResourceDelegate: Boolean) {
    this.hasResourceDelegate = hasResourceDelegate
    view?.setFetchResource(if (hasResourceDelegate) this else null)
  }

  /**
   * The texture view gets the config before the event goes out, and returning true accepts the
   * config.
   */
  override fun onVideoConfigReady(config: AnimConfig): Boolean {
    (view as? TextureAnimView)?.onConfigChanged(config)
    send(ConfigReadyEvent(config.width.toLong(), config.height.toLong(), config.videoWidth.toLong(),
      config.videoHeight.toLong(), config.totalFrames.toLong(), config.fps.toLong(), config.isMix))
    return true
  }

  override fun onVideoStart() = send(StartedEvent())

  override fun onVideoRender(frameIndex: Int, config: AnimConfig) {
    // Frame events are sent only when enabled at creation.
    if (enableFrameEvents) send(FrameRenderedEvent(frameIndex.toLong()))
  }

  override fun onVideoComplete() = send(CompletedEvent())

  override fun onVideoDestroy() = send(DestroyedEvent())

  override fun onFailed(errorType: Int, errorMsg: String?) = send(FailedEvent(errorType.toLong(), errorMsg))

  override fun onClick(resource: Resource) = send(ResourceClickedEvent(ResourceMapperKt.toResourceModel(resource)))

  /**
   * A failed reply or a null one yields a null bitmap; the reply bytes are decoded whole.
   */
  override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
    mainHandler.post {
      resources.resolveImage(playerId, ResourceMapperKt.toResourceModel(resource)) { reply ->
        result(reply.getOrNull()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
      }
    }
  }

  override fun fetchText(resource: Resource, result: (String?) -> Unit) {
    mainHandler.post {
      resources.resolveText(playerId, ResourceMapperKt.toResourceModel(resource)) { reply -> result(reply.getOrNull()) }
    }
  }
}
