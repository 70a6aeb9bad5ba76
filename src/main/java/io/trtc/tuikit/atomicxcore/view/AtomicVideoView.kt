package io.trtc.tuikit.atomicxcore.view

import android.content.Context
import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView

/**
 * One platform view of type AtomicVideoViewFactory.VIEW_TYPE: a render view for the engine. Dart
 * asks for its engine handle on the view's channel ("atomic_engine/video_view_<id>",
 * getViewPointer) and hands it to the engine's APIs as their "view", as the native views do.
 */
class AtomicVideoView(
    context: Context,
    private val viewId: Int,
    messenger: BinaryMessenger,
    args: Any?,
    private val onDispose: (Int) -> Unit
) : PlatformView {
    private val videoView = TUIVideoView(context)
    private val channel = MethodChannel(messenger, "${AtomicVideoViewFactory.VIEW_TYPE}_$viewId")
    private var pointer = 0L

    init {
        channel.setMethodCallHandler { call, result ->
            if (call.method == "getViewPointer") {
                if (pointer == 0L) {
                    EngineBridge.shared.install()
                    pointer = EngineBridge.nativeViewToPointer(videoView)
                }
                result.success(pointer.toString())
            } else {
                result.notImplemented()
            }
        }
    }

    override fun getView(): View = videoView

    override fun dispose() {
        channel.setMethodCallHandler(null)
        if (pointer != 0L) {
            EngineBridge.nativeReleaseViewPointer(pointer)
            pointer = 0L
        }
        onDispose(viewId)
    }
}
