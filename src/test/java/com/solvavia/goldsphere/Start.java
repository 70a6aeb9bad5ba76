package com.solvavia.goldsphere;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The program's start (see README): launches MainActivity under Robolectric and plays the Dart
 * side from the script file named by -Dscript, printing each reply, error and event.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Set<String> listening = new HashSet<>();

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "examples/start.script")));
        DartPlayer player = new DartPlayer();
        player.dart.setDartSide((channel, message, reply) -> {
            print(channel + " " + fromPlatform(channel, message));
            reply.reply(null);
        });
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            Object args = parts.length < 3 ? null : fromJson(new JSONTokener(parts[2]).nextValue());
            String channel = parts[0];
            String method = parts.length < 2 ? "" : parts[1];
            if (channel.equals("flutter/platform_views") && args instanceof Map && ((Map<?, ?>) args).get("params") != null) {
                // Dart hands a view's creation params over encoded with the factory's codec
                ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(((Map<?, ?>) args).get("params"));
                byte[] bytes = new byte[params.rewind().remaining()];
                params.get(bytes);
                ((Map<String, Object>) args).put("params", bytes);
            }
            boolean send = method.equals("send");
            ByteBuffer message = send ? StandardMessageCodec.INSTANCE.encodeMessage(args)
                    : StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args));
            ByteBuffer[] reply = DartPlayer.await(player.post(channel, message));
            String head = channel + " " + method + " -> ";
            if (reply == null) {
                print(head + "no reply");
            } else if (reply[0] == null) {
                print(head + (send ? "null" : "not implemented"));
            } else if (send) {
                print(head + toJson(StandardMessageCodec.INSTANCE.decodeMessage(reply[0])));
            } else {
                try {
                    print(head + toJson(StandardMethodCodec.INSTANCE.decodeEnvelope(reply[0])));
                    if (method.equals("listen")) {
                        listening.add(channel);
                    } else if (method.equals("cancel")) {
                        listening.remove(channel);
                    }
                } catch (FlutterException e) {
                    print(head + "error " + e.code + " " + e.getMessage() + " " + toJson(e.details));
                }
            }
        }
        player.controller.pause().stop().destroy();
    }

    /** An event of a listened channel, else a call or message the platform sent to Dart. */
    private String fromPlatform(String channel, ByteBuffer message) {
        if (listening.contains(channel)) {
            if (message == null) {
                return "end of stream";
            }
            try {
                return "event " + toJson(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            } catch (FlutterException e) {
                return "event error " + e.code + " " + e.getMessage() + " " + toJson(e.details);
            }
        }
        try {
            MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
            return "call from platform " + call.method + " " + toJson(call.arguments);
        } catch (RuntimeException notACall) {
            message.rewind();
            return "message from platform " + toJson(StandardMessageCodec.INSTANCE.decodeMessage(message));
        }
    }

    private static synchronized void print(String line) {
        System.out.println(line);
    }

    private static Object fromJson(Object json) throws Exception {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            return new JSONObject(new TreeMap<>((Map<?, ?>) value)).toString();
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? "null" : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
