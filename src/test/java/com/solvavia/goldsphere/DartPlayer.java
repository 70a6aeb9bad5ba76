package com.solvavia.goldsphere;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Launches MainActivity and plays the Dart side through its engine's messenger. */
final class DartPlayer {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();

    /** Sends a message from Dart; its reply is put in the holder, as a one-element array, when it comes. */
    AtomicReference<ByteBuffer[]> post(String channel, ByteBuffer message) {
        AtomicReference<ByteBuffer[]> answer = new AtomicReference<>();
        dart.handleMessageFromDart(channel, message, bytes -> answer.set(new ByteBuffer[]{bytes}));
        return answer;
    }

    AtomicReference<ByteBuffer[]> post(String channel, String method, Object arguments) {
        return post(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
    }

    /** Runs the main thread until the reply comes; null when none came in 10 s. */
    static ByteBuffer[] await(AtomicReference<ByteBuffer[]> answer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    /** The result of a method call reply; an error reply throws FlutterException. */
    static Object result(ByteBuffer[] reply) {
        if (reply == null || reply[0] == null) {
            throw new AssertionError(reply == null ? "no reply" : "not implemented");
        }
        return StandardMethodCodec.INSTANCE.decodeEnvelope(reply[0]);
    }

    Object invoke(String channel, String method, Object arguments) throws InterruptedException {
        return result(await(post(channel, method, arguments)));
    }
}
