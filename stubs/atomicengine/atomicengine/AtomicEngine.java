package atomicengine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the answering half of the native engine libatomicengine (stubs/atomicengine/atomicengine.c
 * hands every EngineBridge call on to this class). It is no engine: it accepts each call, completes it,
 * and reports the state a call sets back as the module's "stateChanged" event
 * ({"property": name, name: value}), the way the stores read engine state.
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
            if (value != null) {
                JsonObject event = new JsonObject();
                event.addProperty("property", row[1]);
                event.add(row[1], value);
                emit(api.substring(0, api.indexOf('.')) + ".stateChanged", id, event.toString());
            }
        }
        return new String[] {"0", "", ""};
    }

    /** No query is answered: "" is the engine's "no result". */
    static String query(String api, String id, String params) {
        return "";
    }
}
