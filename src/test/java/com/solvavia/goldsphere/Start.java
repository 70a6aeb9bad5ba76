/*
 * Plays a script of Dart-side calls against MainActivity and prints what comes back. Each line is
 * trimmed, has its ${name.key} references filled from earlier named replies, and is split into
 * channel, method and JSON arguments. A host line acts on the test environment; any other line is
 * encoded, posted through DartPlayer, and its reply decoded and printed, followed by any platform
 * views added meanwhile. Messages the platform sends to Dart go through fromPlatform, which relies
 * on the listening set that successful listen and cancel replies keep up to date. Started and
 * stopped services are handled before every line and once more at the end.
 */
package com.solvavia.goldsphere;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (see README): launches MainActivity under Robolectric and plays the Dart
 * side from the script file named by -Dscript, printing each reply, error and event.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Channels whose listen call succeeded and whose cancel has not yet succeeded; fromPlatform
     * reads their messages as stream events rather than as calls.
     */
    private final Set<String> listening = new HashSet<>();
    /** Replies kept by name (a line `<name> = ...`), for `${name.key...}` in later lines. */
    private final Map<String, Object> replies = new HashMap<>();
    /**
     * Splits `name = rest`; the name is word characters and the single spaces around = are
     * required, so `a=b` is not taken as named.
     */
    private static final Pattern NAMED = Pattern.compile("(\\w+) = (.+)");
    /**
     * Matches ${name} followed by any number of .key parts: for ${order.data.id}, group 1 is order
     * and group 2 is .data.id.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\$\\{(\\w+)((?:\\.\\w+)*)}");
    /** The services the app started, by class, until it stops them. */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * Decodes every reply and event, and encodes method calls through METHODS; unlike PIGEON it
     * writes an Integer as it is.
     */
    private static final StandardMessageCodec CODEC = new ScriptCodec(false);
    /** What "send" writes: as pigeon's Dart side does, every whole number as 64 bits. */
    private static final StandardMessageCodec PIGEON = new ScriptCodec(true);
    /**
     * Built on CODEC, so tagged values also pass through method calls and envelopes.
     */
    private static final StandardMethodCodec METHODS = new StandardMethodCodec(CODEC);

    /** Standard codec plus the custom-typed values of pigeon channels, as {"$type": tag, "value": v}. */
    private static final class ScriptCodec extends StandardMessageCodec {
        /**
         * When true, writeValue widens an Integer to Long before encoding.
         */
        private final boolean longs;

        ScriptCodec(boolean longs) {
            this.longs = longs;
        }

        /**
         * A Tagged value writes its tag byte and then its inner value through the normal path, so
         * tag 130 with value 5 becomes byte 130 followed by the encoding of 5. Values inside lists
         * and maps come back through this override, so tags and widening apply at any depth.
         */
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof Tagged) {
                stream.write(((Tagged) value).type);
                value = ((Tagged) value).value;
            }
            super.writeValue(stream, longs && value instanceof Integer ? Long.valueOf((Integer) value) : value);
        }

        /**
         * The & 0xff turns the signed byte into 0 to 255, so byte -126 reads as 130. Types from
         * 128 up become a Tagged holding the one value that follows; lower types are the standard
         * ones.
         */
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) >= 128 ? new Tagged(type & 0xff, readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /**
     * A custom-typed value with its tag. fromJson builds it from {"$type": n, "value": v}, and
     * plain turns it back into that shape for printing.
     */
    private static final class Tagged {
        final int type;
        final Object value;

        Tagged(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Reads the script named by -Dscript, defaulting to examples/start.script, and installs the
     * Opus codecs before creating the activity. Every message the platform sends to Dart is
     * printed and answered with an empty reply.
     */
    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "examples/start.script")));
        DeviceOpusCodecs.install();
        DartPlayer player = new DartPlayer();
        player.dart.setDartSide((channel, message, reply) -> {
            print(channel + " " + fromPlatform(channel, message));
            reply.reply(null);
        });
        Application app = player.controller.get().getApplication();
        // The activity's container of platform views: what a line adds to it prints as created.
        ViewGroup views = (ViewGroup) ((ViewGroup) player.controller.get().findViewById(android.R.id.content)).getChildAt(0);
        for (String line : lines) {
            // Runs before the blank and comment check, so services started by the previous line
            // are handled even when this line is skipped.
            runServices(app);
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // References are filled before the name is split off, so a line can use replies kept
            // by earlier lines but not its own.
            line = withReplies(line);
            Matcher named = NAMED.matcher(line);
            String name = named.matches() ? named.group(1) : null;
            line = named.matches() ? named.group(2) : line;
            // Splits into at most three parts, so the JSON keeps its inner spaces, as in `chan
            // listen {"a": 1}`. With fewer than three parts the arguments are null; with one part
            // the method is empty.
            String[] parts = line.split("\\s+", 3);
            Object args = parts.length < 3 ? null : fromJson(new JSONTokener(parts[2]).nextValue());
            String channel = parts[0];
            String method = parts.length < 2 ? "" : parts[1];
            if (channel.equals("host")) {
                // The user's answer to a permission request (host grant|revoke <permission>), or
                // time passing while events come (host wait <ms>).
                if (method.equals("wait")) {
                    // The wait is in wall-clock time. The main looper is idled about every 2 ms so
                    // that posted events and replies run meanwhile. The arguments must be a
                    // number.
                    long until = System.currentTimeMillis() + ((Number) args).longValue();
                    while (System.currentTimeMillis() < until) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(2);
                    }
                } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(args)) {
                    // drawing over other apps is a special access the user turns on in the settings
                    ShadowSettings.setCanDrawOverlays(method.equals("grant"));
                } else if (method.equals("grant")) {
                    shadowOf(player.controller.get().getApplication()).grantPermissions((String) args);
                } else {
                    shadowOf(player.controller.get().getApplication()).denyPermissions((String) args);
                }
                // A host line only prints itself; nothing is posted.
                print(line);
                continue;
            }
            if (channel.equals("flutter/platform_views") && args instanceof Map && ((Map<?, ?>) args).get("params") != null) {
                // Dart hands a view's creation params over encoded with the factory's codec
                ByteBuffer params = CODEC.encodeMessage(((Map<?, ?>) args).get("params"));
                // encodeMessage hands the buffer back positioned after its data; rewind makes
                // remaining the full encoded length.
                byte[] bytes = new byte[params.rewind().remaining()];
                params.get(bytes);
                ((Map<String, Object>) args).put("params", bytes);
            }
            // A send line carries a bare message encoded with PIGEON. Every other line is a method
            // call named by its second word.
            boolean send = method.equals("send");
            ByteBuffer message = send ? PIGEON.encodeMessage(args)
                    : METHODS.encodeMethodCall(new MethodCall(method, args));
            // The child count before the call, so the loop at the end lists only views added while
            // this line ran.
            int shown = views.getChildCount();
            ByteBuffer[] reply = DartPlayer.await(player.post(channel, message));
            String head = channel + " " + method + " -> ";
            // A null array means no answer came. A null first element is an empty reply, printed
            // as null for send and as not implemented for a method call.
            if (reply == null) {
                print(head + "no reply");
            } else if (reply[0] == null) {
                print(head + (send ? "null" : "not implemented"));
            } else if (send) {
                print(head + toJson(keep(name, CODEC.decodeMessage(reply[0]))));
            } else {
                try {
                    print(head + toJson(keep(name, METHODS.decodeEnvelope(reply[0]))));
                    // The listen state changes only on a success envelope, because an error
                    // envelope throws before these lines.
                    if (method.equals("listen")) {
                        listening.add(channel);
                    } else if (method.equals("cancel")) {
                        listening.remove(channel);
                    }
                } catch (FlutterException e) {
                    print(head + "error " + e.code + " " + e.getMessage() + " " + toJson(e.details));
                }
            }
            for (int i = shown; i < views.getChildCount(); i++) {
                print("  created " + views.getChildAt(i).getClass().getName());
            }
        }
        // A last pass for services the final line started; then the activity is taken down through
        // pause, stop and destroy.
        runServices(app);
        player.controller.pause().stop().destroy();
    }

    /**
     * Stores the decoded reply under the line's name, if it has one; a later line with the same
     * name replaces it. The reply is returned unchanged for printing.
     */
    private Object keep(String name, Object reply) {
        if (name != null) {
            replies.put(name, reply);
        }
        return reply;
    }

    /** The line with each ${name.key...} replaced by that value of the reply kept as name. */
    private String withReplies(String line) throws Exception {
        // Each key step reads a JSONObject: a String reply is parsed as JSON text and any other
        // reply is wrapped. So ${r.a.b} on a reply {"a":{"b":7}} gives 7. The leading empty part
        // of the split is skipped, and quoteReplacement keeps any $ or \ in the value literal.
        Matcher ref = REFERENCE.matcher(line);
        StringBuilder out = new StringBuilder();
        while (ref.find()) {
            Object value = replies.get(ref.group(1));
            for (String key : ref.group(2).split("\\.")) {
                if (!key.isEmpty()) {
                    // a reply in JSON text (as callApi's) is read as JSON
                    value = ((JSONObject) (value instanceof String ? new JSONTokener((String) value).nextValue() : JSONObject.wrap(value))).get(key);
                }
            }
            ref.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(value)));
        }
        return ref.appendTail(out).toString();
    }

    /** Starts and stops the services the app asked for, as the system does. */
    private void runServices(Application app) throws Exception {
        // Drains every intent passed to startService. The first one for a class builds and creates
        // the service; each one then delivers onStartCommand with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String type = intent.getComponent().getClassName();
            if (!services.containsKey(type)) {
                services.put(type, Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).create());
            }
            services.get(type).withIntent(intent).startCommand(0, 1);
        }
        // A stop destroys the service and forgets it, so a later start creates it anew; a stop for
        // a class that was never started is ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // Idles the main looper so that work the services posted runs before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An event of a listened channel, else a call or message the platform sent to Dart. */
    private String fromPlatform(String channel, ByteBuffer message) {
        // On a listened channel a null message marks the end of the stream; any other message is
        // an event envelope, either a success or an error.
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
        // Other channels are tried as a method call first. If that decode throws, the buffer is
        // rewound, because the failed read moved its position, and it is read again as a plain
        // message.
        try {
            MethodCall call = METHODS.decodeMethodCall(message);
            return "call from platform " + call.method + " " + toJson(call.arguments);
        } catch (RuntimeException notACall) {
            message.rewind();
            return "message from platform " + toJson(CODEC.decodeMessage(message));
        }
    }

    /**
     * Synchronized so that concurrent callers print whole lines one at a time.
     */
    private static synchronized void print(String line) {
        System.out.println(line);
    }

    /**
     * Turns parsed JSON into codec values, recursively: JSON null becomes null, {"$bytes": base64}
     * a byte array, {"$type": n, "value": v} a Tagged, objects key-sorted TreeMaps and arrays
     * lists. Other values pass through as JSONTokener made them. $bytes is checked first, so an
     * object with both keys becomes bytes.
     */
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
        // Rebuilds lists and maps so that a Tagged value at any depth becomes a map. The TreeMaps
        // print keys sorted, which requires the keys of one map to be mutually comparable.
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

    /**
     * Maps go straight to JSONObject. Other values go through JSONObject.wrap, so lists and byte
     * arrays become JSON arrays and a String is quoted (hi prints as "hi"). A value wrap cannot
     * represent comes back null and prints as null.
     */
    private static String toJson(Object value) {
        value = plain(value);
        if (value instanceof Map) {
            return new JSONObject(new TreeMap<>((Map<?, ?>) value)).toString();
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? "null" : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
