// Stand-in for the answering half of the native engine libatomicengine: atomicengine.c hands every EngineBridge call on to this class.
package atomicengine;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * No engine: it accepts each call, completes it, and reports the state a call sets back as the module's
 * "stateChanged" event ({"property": name, name: value}), the way the stores read engine state.
 */
public final class AtomicEngine {
    /** api, state property it sets, then the parameter it takes the value from ("=x": the JSON value x). */
    private static final String[][] SETTERS = {
        {"DeviceModule.openLocalCamera", "cameraStatus", "=1"},
        {"DeviceModule.closeLocalCamera", "cameraStatus", "=0"},
        {"DeviceModule.openLocalMicrophone", "microphoneStatus", "=1"},
        {"DeviceModule.closeLocalMicrophone", "microphoneStatus", "=0"},
        {"DeviceModule.startScreenShare", "screenStatus", "=1"},
        {"DeviceModule.stopScreenShare", "screenStatus", "=0"},
        {"DeviceModule.switchCamera", "isFrontCamera", "isFront"},
        {"DeviceModule.updateVideoQuality", "localVideoQuality", "quality"},
        {"DeviceModule.switchMirror", "localMirrorType", "mirrorType"},
        {"DeviceModule.setAudioRoute", "currentAudioRoute", "route"},
        {"DeviceModule.setMicrophoneVolume", "microphoneVolume", "volume"},
        {"DeviceModule.setCaptureVolume", "captureVolume", "volume"},
        {"DeviceModule.setSpeakerVolume", "speakerVolume", "volume"},
        {"DeviceModule.setOutputVolume", "outputVolume", "volume"},
        {"DeviceModule.setCurrentCamera", "currentCamera", "camera"},
        {"DeviceModule.setCurrentMicrophone", "currentMicrophone", "microphone"},
        {"DeviceModule.setCurrentSpeaker", "currentSpeaker", "speaker"},
        {"AudioEffectModule.setAudioChangerType", "audioChangerType", "type"},
        {"AudioEffectModule.setAudioReverbType", "audioReverbType", "type"},
        {"AudioEffectModule.setVoiceEarMonitorEnable", "isEarMonitorOpened", "enable"},
        {"AudioEffectModule.setVoiceEarMonitorVolume", "earMonitorVolume", "volume"},
        {"BaseBeautyModule.setSmoothLevel", "smoothLevel", "smoothLevel"},
        {"BaseBeautyModule.setWhitenessLevel", "whitenessLevel", "whitenessLevel"},
        {"BaseBeautyModule.setRuddyLevel", "ruddyLevel", "ruddyLevel"},
    };

    private static final Map<String, String[]> setters = new HashMap<>();

    /** Lives started and rooms created on this engine, by id: what the engine's server keeps. */
    private static final Map<String, JsonObject> lives = new LinkedHashMap<>();
    private static final Map<String, JsonObject> rooms = new LinkedHashMap<>();

    /** IM users by id (their profiles) and the one logged in on this engine. */
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static JsonObject self;

    private static JsonObject call;
    private static com.google.gson.JsonArray callParticipants;

    /** The device push tokens (hex) reported to this engine, by maker: what it registers with its push server. */
    public static final Map<String, String> pushTokens = new LinkedHashMap<>();
    private static int calls;

    static {
        for (String[] row : SETTERS) setters.put(row[0], row);
    }

    private AtomicEngine() {
    }

    static native void emit(String event, String id, String json);

    static native String ask(String event, String id, String json);

    static void init() {
    }

    static void uninit() {
    }

    /** Returns {code, message, result data}. */
    static String[] call(String api, String id, String params) {
        JsonObject p = JsonParser.parseString(params).getAsJsonObject();
        String[] row = setters.get(api);
        if (row != null) {
            JsonElement value = row[2].startsWith("=") ? JsonParser.parseString(row[2].substring(1)) : p.get(row[2]);
            if (value != null) state(api.substring(0, api.indexOf('.')), id, row[1], value);
        }
        switch (api) {
            case "LiveListModule.startLive": {
                JsonObject live = p.getAsJsonObject("liveInfo");
                live.addProperty("createTime", System.currentTimeMillis());
                lives.put(live.get("liveID").getAsString(), live);
                state("LiveListModule", id, "currentLive", live);
                LiveRooms.started(live);
                return ok(live);
            }
            case "LiveListModule.joinLive":
            case "LiveListModule.fetchLiveInfo": {
                JsonObject live = lives.get(p.get("liveID").getAsString());
                if (live == null) return fail("no live " + p.get("liveID").getAsString());
                if (api.endsWith("joinLive")) state("LiveListModule", id, "currentLive", live);
                if (api.endsWith("joinLive")) LiveRooms.joined(live.get("liveID").getAsString(), true);
                return ok(live);
            }
            case "LiveListModule.leaveLive":
                state("LiveListModule", id, "currentLive", new JsonObject());
                LiveRooms.joined(id, false);
                return ok(null);
            case "LiveListModule.endLive": {
                JsonObject live = lives.remove(id);
                if (live == null) return fail("no live " + id);
                state("LiveListModule", id, "currentLive", new JsonObject());
                JsonObject statistics = new JsonObject();
                statistics.addProperty("liveDuration", (System.currentTimeMillis() - live.get("createTime").getAsLong()) / 1000);
                return ok(statistics);
            }
            case "LiveListModule.fetchLiveList": {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                lives.values().forEach(list::add);
                JsonObject event = new JsonObject();
                event.addProperty("property", "liveList");
                event.addProperty("listModifyType", 1);
                event.add("liveList", list);
                emit("LiveListModule.stateChanged", id, event.toString());
                return ok(null);
            }
            case "LiveModule.updateLiveInfo":
            case "LiveModule.updateLiveMetaData": {
                JsonObject live = lives.get(id);
                if (live == null) return fail("no live " + id);
                JsonObject update = api.endsWith("Info") ? p.getAsJsonObject("liveInfo") : p;
                if (api.endsWith("MetaData")) update.getAsJsonObject("metaData").entrySet()
                        .forEach(e -> live.getAsJsonObject("metaData").add(e.getKey(), e.getValue()));
                else update.entrySet().stream().filter(e -> !e.getKey().equals("createTime") && !e.getKey().equals("liveOwner"))
                        .forEach(e -> live.add(e.getKey(), e.getValue()));
                state("LiveListModule", id, "currentLive", live);
                return ok(null);
            }
            case "LiveModule.queryMetaData": {
                JsonObject live = lives.get(id), found = new JsonObject();
                if (live == null) return fail("no live " + id);
                p.getAsJsonArray("keys").forEach(k -> {
                    JsonElement v = live.getAsJsonObject("metaData").get(k.getAsString());
                    if (v != null) found.add(k.getAsString(), v);
                });
                return ok(found);
            }
            case "RoomModule.createAndJoinRoom": {
                JsonObject room = p.getAsJsonObject("options");
                room.add("roomID", p.get("roomID"));
                room.add("roomType", p.get("roomType"));
                room.addProperty("roomStatus", 2);
                room.addProperty("createTime", System.currentTimeMillis());
                rooms.put(p.get("roomID").getAsString(), room);
                state("RoomStore", id, "currentRoom", room);
                LiveRooms.enteredRoom(p.get("roomID").getAsString(), true);
                return ok(null);
            }
            case "RoomModule.joinRoom": {
                JsonObject room = rooms.get(p.get("roomID").getAsString());
                if (room == null) return fail("no room " + p.get("roomID").getAsString());
                state("RoomStore", id, "currentRoom", room);
                LiveRooms.enteredRoom(p.get("roomID").getAsString(), false);
                return ok(null);
            }
            case "RoomModule.endRoom":
                return rooms.remove(id) == null ? fail("no room " + id) : ok(null);
            case "CallModule.calls": {
                call = new JsonObject();
                call.addProperty("callId", "call-" + ++calls);
                call.addProperty("inviter", self == null ? "" : self.get("userID").getAsString());
                call.add("inviteeList", p.get("participantIds"));
                call.add("mediaType", p.get("mediaType"));
                call.addProperty("startTime", System.currentTimeMillis());
                JsonObject event = new JsonObject();
                event.add("callInfo", call);
                // The caller and everyone called wait until the call is answered.
                com.google.gson.JsonArray participants = callParticipants = new com.google.gson.JsonArray();
                participants.add(participant(call.get("inviter").getAsString()));
                p.getAsJsonArray("participantIds").forEach(u -> participants.add(participant(u.getAsString())));
                event.add("selfInfo", participants.get(0));
                event.add("allParticipants", participants);
                emit("CallModule.stateChanged", id, event.toString());
                // A video call renders the local camera into the view the app names.
                if (call.get("mediaType").getAsInt() == 2) ask("CallModule.getLocalView", id, "{}");
                event.addProperty("type", "onCallStarted");
                event.add("callId", call.get("callId"));
                event.add("mediaType", call.get("mediaType"));
                emit("CallModule.event", id, event.toString());
                return ok(null);
            }
            case "CallModule.accept": {
                // One of those called, logged in, answers: the caller and they are in the call (status 2).
                JsonElement me = self == null ? JsonNull.INSTANCE : self.get("userID");
                if (call == null || !call.getAsJsonArray("inviteeList").contains(me)) return fail("no call to accept");
                JsonObject event = new JsonObject();
                for (JsonElement e : callParticipants) {
                    JsonObject participant = e.getAsJsonObject();
                    if (participant.get("id").equals(me)) event.add("selfInfo", participant);
                    if (participant.get("id").equals(me) || participant.get("id").equals(call.get("inviter"))) participant.addProperty("status", 2);
                }
                event.add("callInfo", call);
                event.add("allParticipants", callParticipants);
                emit("CallModule.stateChanged", id, event.toString());
                return ok(null);
            }
            case "CallModule.hangup": {
                if (call == null) return fail("no call");
                JsonObject event = new JsonObject();
                event.addProperty("type", "onCallEnded");
                event.add("callId", call.get("callId"));
                event.add("mediaType", call.get("mediaType"));
                call = null;
                emit("CallModule.event", id, event.toString());
                event = new JsonObject();
                event.add("callInfo", new JsonObject());
                event.add("selfInfo", new JsonObject());
                event.add("allParticipants", new com.google.gson.JsonArray());
                emit("CallModule.stateChanged", id, event.toString());
                return ok(null);
            }
            case "LoginModule.login": {
                String user = p.get("userID").getAsString();
                if (user.isEmpty() || p.get("userSig").getAsString().isEmpty()) return fail("userID and userSig are required");
                self = user(user);
                state("LoginModule", id, "loginStatus", new JsonPrimitive(1));
                state("LoginModule", id, "loginUserInfo", self);
                return ok(null);
            }
            case "LoginModule.logout":
                if (self == null) return fail("not logged in");
                self = null;
                state("LoginModule", id, "loginStatus", new JsonPrimitive(3));
                state("LoginModule", id, "loginUserInfo", JsonNull.INSTANCE);
                return ok(null);
            case "LoginModule.setSelfInfo": {
                if (self == null) return fail("not logged in");
                p.getAsJsonObject("userProfile").entrySet().stream().filter(e -> !e.getKey().equals("userID"))
                        .forEach(e -> self.add(e.getKey(), e.getValue()));
                state("LoginModule", id, "loginUserInfo", self);
                return ok(null);
            }
            case "LiveCoreView.startPreviewLiveStream":
            case "AtomicPlayer.joinChannel":
                return lives.containsKey(p.get("liveID").getAsString()) ? ok(null) : fail("no live " + p.get("liveID").getAsString());
            case "AtomicPlayer.startPlay":
            case "AtomicPlayer.switchStream":
                if (p.get("url").getAsString().isEmpty()) {
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "onPlayerError");
                    event.addProperty("code", -1);
                    event.addProperty("message", "no stream url");
                    emit("AtomicPlayer.event", id, event.toString());
                    return fail("no stream url");
                }
                state("AtomicPlayer", id, "playbackStatus", new JsonPrimitive(1));
                state("AtomicPlayer", id, "playbackStatus", new JsonPrimitive(2));
                return ok(null);
            case "AtomicPlayer.stopPlay":
            case "AtomicPlayer.leaveChannel":
                state("AtomicPlayer", id, "playbackStatus", new JsonPrimitive(0));
                return ok(null);
            case "AtomicPlayer.snapshot":
                return fail("no video frame: this engine decodes nothing");
            case "AtomicPusher.startPush":
                state("AtomicPusher", id, "pusherInfo", p.get("config"));
                state("AtomicPusher", id, "networkState", JsonParser.parseString("2"));
                return ok(null);
            case "AtomicPusher.stopPush":
                state("AtomicPusher", id, "networkState", JsonParser.parseString("0"));
                return ok(null);
            case "PushModule.reportToken":
                pushTokens.put(p.get("manufacturer").getAsString(), p.get("token").getAsString());
                return ok(null);
            default: {
                String[] answer = api.startsWith("Contact") || api.startsWith("Group") || api.startsWith("Conversation") || api.startsWith("Message") || api.startsWith("Search") ? ImServer.call(api, id, p, self) : LiveRooms.call(api, id, p);
                return answer == null ? ok(null) : answer;
            }
        }
    }

    private static JsonObject user(String userID) {
        return users.computeIfAbsent(userID, u -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("userID", u);
            return profile;
        });
    }

    /** A call participant who waits to be answered (status 1), named by their profile. */
    private static JsonObject participant(String userID) {
        JsonObject participant = new JsonObject(), profile = users.getOrDefault(userID, new JsonObject());
        participant.addProperty("id", userID);
        participant.add("name", profile.get("nickname"));
        participant.add("avatarUrl", profile.get("avatarURL"));
        participant.addProperty("status", 1);
        return participant;
    }

    static JsonObject live(String id) {
        return lives.get(id);
    }

    static java.util.Set<String> liveIDs() {
        return lives.keySet();
    }

    static void state(String module, String id, String property, JsonElement value) {
        JsonObject event = new JsonObject();
        event.addProperty("property", property);
        event.add(property, value);
        emit(module + ".stateChanged", id, event.toString());
    }

    static String[] ok(JsonElement result) {
        return new String[] {"0", "", result == null ? "" : result.toString()};
    }

    static String[] fail(String message) {
        return new String[] {"-1", message, ""};
    }

    /** No query is answered: "" is the engine's "no result". */
    static String query(String api, String id, String params) {
        return "";
    }
}
