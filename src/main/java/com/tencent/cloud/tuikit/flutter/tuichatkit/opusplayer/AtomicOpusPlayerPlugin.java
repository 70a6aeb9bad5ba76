/*
 * Flutter plugin that wires one OpusPlayerHandler to a method channel and an event stream channel
 * on attach and tears them down on detach. The same handler serves both channels, so commands and
 * emitted events share its state. All fields are cleared on detach, so a later attach starts
 * fresh.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer;

import androidx.compose.runtime.internal.StabilityInferred;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AtomicOpusPlayerPlugin implements FlutterPlugin {
    public static final int $stable = 8;

    @Nullable
    private MethodChannel methodChannel;
    @Nullable
    private EventChannel eventChannel;
    @Nullable
    private OpusPlayerHandler handler;

    @Override
    public void onAttachedToEngine(@NotNull FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "binding");
        methodChannel =
            new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "tencent_chat_uikit/opus_player");
        eventChannel =
            new EventChannel(flutterPluginBinding.getBinaryMessenger(), "tencent_chat_uikit/opus_player_events");
        handler = new OpusPlayerHandler();
        MethodChannel methodChannel2 = methodChannel;
        if (methodChannel2 != null) {
            methodChannel2.setMethodCallHandler(handler);
        }

        EventChannel eventChannel2 = eventChannel;
        if (eventChannel2 != null) {
            eventChannel2.setStreamHandler(handler);
        }
    }

    /**
     * The handler is disposed first, then both channels drop their handlers so no further calls or
     * listen requests reach the disposed object.
     */
    @Override
    public void onDetachedFromEngine(@NotNull FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "binding");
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
