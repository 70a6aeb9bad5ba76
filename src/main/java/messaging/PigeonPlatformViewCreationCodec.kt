package messaging

import io.flutter.plugin.common.MessageCodec

/** Decodes the creation params (PlatformVapViewCreationParams) of a VAP platform view. */
object PigeonPlatformViewCreationCodec {
  val codec: MessageCodec<Any?> = CustomMessageCodec()
}
