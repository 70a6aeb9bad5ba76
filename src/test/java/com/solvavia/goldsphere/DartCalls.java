package com.solvavia.goldsphere;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: calls a method channel the way Dart does and answers the decoded reply. */
public final class DartCalls {
    public static Object call(DartExecutor dart, String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        dart.handleMessageFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }
}
