/*
 * A Flutter plugin that, on engine attachment, builds one RealtimeAudioHandler from the
 * application context. It registers that handler both for method calls and for the event stream on
 * two named channels. On detachment it disposes the handler and unregisters both channels, so the
 * handler lives only while attached.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AtomicRealtimeAudioPlugin implements FlutterPlugin {
  public static final int $stable = 8;
  @Nullable
  private MethodChannel methodChannel;
  @Nullable
  private EventChannel eventChannel;
  @Nullable
  private RealtimeAudioHandler handler;

  @Override
  public void onAttachedToEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
    Intrinsics.checkNotNullParameter(binding, "binding");
    // Both channels share the engine's messenger; the handler answers calls on one and serves
    // events on the other.
    methodChannel = new MethodChannel(binding.getBinaryMessenger(), "tencent_chat_uikit/realtime_audio");
    eventChannel = new EventChannel(
        binding.getBinaryMessenger(),
        "tencent_chat_uikit/realtime_audio_events"
    );
    Context appContext = binding.getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
    handler = new RealtimeAudioHandler(appContext);
    methodChannel.setMethodCallHandler(handler);
    eventChannel.setStreamHandler(handler);
  }

  @Override
  public void onDetachedFromEngine(@NotNull FlutterPlugin.FlutterPluginBinding binding) {
    Intrinsics.checkNotNullParameter(binding, "binding");
    // The handler is disposed before the channels are unhooked. All fields are nulled so a later
    // attach starts fresh.
    if (handler != null) {
      handler.dispose();
    }
    handler = null;
    if (methodChannel != null) {
      methodChannel.setMethodCallHandler(null);
    }
    if (eventChannel != null) {
      eventChannel.setStreamHandler(null);
    }
    methodChannel = null;
    eventChannel = null;
  }
}
