/*
 * Base class for streaming PlatformVapEvent values over a Flutter EventChannel. register binds one
 * handler instance to the channel. onListen and onCancel do nothing by default, so a subclass must
 * override them to push events into the sink.
 */
package app.misi.vap_player_android

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

import pigeon.InternalStreamHandler
import pigeon.PigeonCodecs
import pigeon.PigeonEventSink
import pigeon.PigeonStreamHandler
import pigeon.PlatformVapEvent

abstract class VapEventsStreamHandler : PigeonStreamHandler<PlatformVapEvent> {
  companion object {
    fun register(
        messenger: BinaryMessenger,
        streamHandler: VapEventsStreamHandler,
        instanceName: String = ""
    ) {
      // With instanceName "a", the name becomes the base name plus ".a". An empty name keeps the
      // base name, so each instance name gets its own channel.
      var channelName: String = "dev.flutter.pigeon.vap_player_android.VapEventChannelApi.vapEvents"
      if (instanceName.isNotEmpty()) {
        channelName += ".$instanceName"
      }
      // The handler is wrapped before it is set on the channel, which encodes values with
      // PigeonCodecs.methodCodec().
      val internalStreamHandler = InternalStreamHandler(streamHandler)
      EventChannel(messenger, channelName, PigeonCodecs.methodCodec())
          .setStreamHandler(internalStreamHandler)
    }
  }

  override fun onListen(p0: Any?, sink: PigeonEventSink<PlatformVapEvent>) {}

  override fun onCancel(p0: Any?) {}
}
