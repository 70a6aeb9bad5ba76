package com.solvavia.goldsphere;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts MainActivity and plays the Dart side of its engine with the given codec,
 * keeping what the platform sends (events, calls to Dart) per channel.
 */
public final class DartSide {
    public final ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
    public final Map<String, List<Object>> received = new ConcurrentHashMap<>();
    private final DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();
    private final StandardMessageCodec codec;
    private final StandardMethodCodec methods;

    public DartSide(StandardMessageCodec codec) {
        this.codec = codec;
        this.methods = new StandardMethodCodec(codec);
        dart.setDartSide((channel, message, reply) -> {
            Object value = message == null ? null : decodeFromPlatform(message);
            received.computeIfAbsent(channel, c -> new ArrayList<>()).add(value);
            reply.reply(null);
        });
    }

    private Object decodeFromPlatform(ByteBuffer message) {
        try {
            return methods.decodeEnvelope(message);
        } catch (RuntimeException notAnEnvelope) {
            message.rewind();
            return codec.decodeMessage(message);
        }
    }

    /** A method call; answers its result, or throws FlutterException for an error reply. */
    public Object call(String channel, String method, Object arguments) {
        ByteBuffer reply = exchange(channel, methods.encodeMethodCall(new MethodCall(method, arguments)));
        return reply == null ? "not implemented" : methods.decodeEnvelope(reply);
    }

    /** A message on a BasicMessageChannel (as pigeon sends), answering the reply. */
    public Object send(String channel, Object message) {
        ByteBuffer reply = exchange(channel, codec.encodeMessage(message));
        return reply == null ? null : codec.decodeMessage(reply);
    }

    private ByteBuffer exchange(String channel, ByteBuffer message) {
        AtomicReference<ByteBuffer[]> answer = new AtomicReference<>();
        dart.handleMessageFromDart(channel, message, bytes -> answer.set(new ByteBuffer[]{bytes}));
        idleUntil(() -> answer.get() != null, 5_000);
        return answer.get()[0];
    }

    /** What the channel received, once it holds at least count items (or after timeoutMs). */
    public List<Object> await(String channel, int count, long timeoutMs) {
        idleUntil(() -> received.getOrDefault(channel, new ArrayList<>()).size() >= count, timeoutMs);
        return new ArrayList<>(received.getOrDefault(channel, new ArrayList<>()));
    }

    public static void idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
