package com.solvavia.goldsphere;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper over DartPlayer for other packages: the Dart side with a given codec (a pigeon
 * codec for pigeon channels), keeping what the platform sends (events, calls to Dart) per channel.
 */
public final class DartSide {
    private final DartPlayer player = new DartPlayer();
    public final ActivityController<MainActivity> activity = player.controller;
    public final Map<String, List<Object>> received = new ConcurrentHashMap<>();
    private final StandardMessageCodec codec;
    private final StandardMethodCodec methods;

    public DartSide(StandardMessageCodec codec) {
        this.codec = codec;
        this.methods = new StandardMethodCodec(codec);
        player.dart.setDartSide((channel, message, reply) -> {
            Object value = message == null ? null : decodeFromPlatform(message);
            received.computeIfAbsent(channel, c -> new ArrayList<>()).add(value);
            reply.reply(null);
        });
    }

    /** An event (its envelope's value), a method call to Dart (a MethodCall), else a message. */
    private Object decodeFromPlatform(ByteBuffer message) {
        try {
            return methods.decodeEnvelope(message);
        } catch (RuntimeException notAnEnvelope) {
            try {
                return methods.decodeMethodCall(message.rewind());
            } catch (RuntimeException notACall) {
                return codec.decodeMessage(message.rewind());
            }
        }
    }

    /** A method call; answers its result, or throws FlutterException for an error reply. */
    public Object call(String channel, String method, Object arguments) throws InterruptedException {
        ByteBuffer reply = reply(player.post(channel, methods.encodeMethodCall(new MethodCall(method, arguments))));
        return reply == null ? "not implemented" : methods.decodeEnvelope(reply);
    }

    /** A message on a BasicMessageChannel (as pigeon sends), answering the reply. */
    public Object send(String channel, Object message) throws InterruptedException {
        ByteBuffer reply = reply(player.post(channel, codec.encodeMessage(message)));
        return reply == null ? null : codec.decodeMessage(reply);
    }

    /** The reply's bytes, null for an empty one; fails with "no reply" when none came. */
    private static ByteBuffer reply(AtomicReference<ByteBuffer[]> posted) throws InterruptedException {
        ByteBuffer[] reply = DartPlayer.await(posted);
        if (reply == null) {
            throw new AssertionError("no reply");
        }
        return reply[0];
    }

    /** What the channel received, once it holds at least count items (or after timeoutMs). */
    public List<Object> await(String channel, int count, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (received.getOrDefault(channel, new ArrayList<>()).size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(received.getOrDefault(channel, new ArrayList<>()));
    }
}
