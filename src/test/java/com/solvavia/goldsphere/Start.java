package com.solvavia.goldsphere;

import android.os.Looper;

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

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (see README): launches MainActivity under Robolectric and plays the Dart
 * side from the script file named by -Dscript, printing each reply, error and event.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Set<String> listening = new HashSet<>();
    private static final StandardMessageCodec CODEC = new ScriptCodec(false);
    /** What "send" writes: as pigeon's Dart side does, every whole number as 64 bits. */
    private static final StandardMessageCodec PIGEON = new ScriptCodec(true);
    private static final StandardMethodCodec METHODS = new StandardMethodCodec(CODEC);

    /** Standard codec plus the custom-typed values of pigeon channels, as {"$type": tag, "value": v}. */
    private static final class ScriptCodec extends StandardMessageCodec {
        private final boolean longs;

        ScriptCodec(boolean longs) {
            this.longs = longs;
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof Tagged) {
                stream.write(((Tagged) value).type);
                value = ((Tagged) value).value;
            }
            super.writeValue(stream, longs && value instanceof Integer ? Long.valueOf((Integer) value) : value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) >= 128 ? new Tagged(type & 0xff, readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    private static final class Tagged {
        final int type;
        final Object value;

        Tagged(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "examples/start.script")));
        DeviceOpusCodecs.install();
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
            if (channel.equals("host")) {
                // The user's answer to a permission request (host grant|revoke <permission>), or
                // time passing while events come (host wait <ms>).
                if (method.equals("wait")) {
                    long until = System.currentTimeMillis() + ((Number) args).longValue();
                    while (System.currentTimeMillis() < until) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(2);
                    }
                } else if (method.equals("grant")) {
                    shadowOf(player.controller.get().getApplication()).grantPermissions((String) args);
                } else {
                    shadowOf(player.controller.get().getApplication()).denyPermissions((String) args);
                }
                print(line);
                continue;
            }
            if (channel.equals("flutter/platform_views") && args instanceof Map && ((Map<?, ?>) args).get("params") != null) {
                // Dart hands a view's creation params over encoded with the factory's codec
                ByteBuffer params = CODEC.encodeMessage(((Map<?, ?>) args).get("params"));
                byte[] bytes = new byte[params.rewind().remaining()];
                params.get(bytes);
                ((Map<String, Object>) args).put("params", bytes);
            }
            boolean send = method.equals("send");
            ByteBuffer message = send ? PIGEON.encodeMessage(args)
                    : METHODS.encodeMethodCall(new MethodCall(method, args));
            ByteBuffer[] reply = DartPlayer.await(player.post(channel, message));
            String head = channel + " " + method + " -> ";
            if (reply == null) {
                print(head + "no reply");
            } else if (reply[0] == null) {
                print(head + (send ? "null" : "not implemented"));
            } else if (send) {
                print(head + toJson(CODEC.decodeMessage(reply[0])));
            } else {
                try {
                    print(head + toJson(METHODS.decodeEnvelope(reply[0])));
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
                return "event " + toJson(METHODS.decodeEnvelope(message));
            } catch (FlutterException e) {
                return "event error " + e.code + " " + e.getMessage() + " " + toJson(e.details);
            }
        }
        try {
            MethodCall call = METHODS.decodeMethodCall(message);
            return "call from platform " + call.method + " " + toJson(call.arguments);
        } catch (RuntimeException notACall) {
            message.rewind();
            return "message from platform " + toJson(CODEC.decodeMessage(message));
        }
    }

    private static synchronized void print(String line) {
        System.out.println(line);
    }

    private static Object fromJson(Object json) throws Exception {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject && ((JSONObject) json).has("$bytes")) {
            return Base64.getDecoder().decode(((JSONObject) json).getString("$bytes"));
        } else if (json instanceof JSONObject && ((JSONObject) json).has("$type")) {
            return new Tagged(((JSONObject) json).getInt("$type"), fromJson(((JSONObject) json).get("value")));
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

    /** Custom-typed values as {"$type": tag, "value": v}, inside lists and maps too. */
    private static Object plain(Object value) {
        if (value instanceof Tagged) {
            Map<String, Object> map = new TreeMap<>();
            map.put("$type", ((Tagged) value).type);
            map.put("value", plain(((Tagged) value).value));
            return map;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<Object, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    private static String toJson(Object value) {
        value = plain(value);
        if (value instanceof Map) {
            return new JSONObject(new TreeMap<>((Map<?, ?>) value)).toString();
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? "null" : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
