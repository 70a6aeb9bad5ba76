/*
 * Mirrors the Android audio system into native code: each change notification, activity resume or
 * explicit refresh builds a JSON snapshot of recording permission, audio mode, input and output
 * devices, communication route and active capture route, and hands it to nativeOnSnapshot.
 * Observer registration, snapshot building and route selection all run as tasks on one main-thread
 * handler, so the AudioManager, observer and Application fields are only touched on that thread.
 * The native token is the one value read across threads; once stop sets it to zero, queued and
 * later tasks send nothing. A select request ends with a fresh snapshot followed by
 * nativeOnResult.
 */
package com.tencent.cloud.tuikit.engine.basic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the system audio devices, capture state and communication route to native code
 * as JSON snapshots, and forwards communication device selection to AudioManager.
 */
@JNINamespace("atomic::basic")
public final class MobileDeviceBridge implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AtomicMobileDevice";
    /**
     * Main-looper handler that serializes setup, teardown, snapshots and selections; because it
     * runs tasks in order, the cleanup posted by stop runs after the setup posted by the
     * constructor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context = ContextUtils.getApplicationContext();
    /**
     * Native handle passed back on every callback; volatile because stop writes it from the native
     * caller's thread while handler tasks read it, and zero means stopped.
     */
    private volatile long token;
    private AudioManager manager;
    private Application application;
    /**
     * Set just before each observer is registered and read by stop to decide which observers to
     * remove.
     */
    private Api23 api23;
    private Api24 api24;
    private Api31 api31;

    /**
     * Stores the token at once but defers all AudioManager work to the main thread, then publishes
     * an initial snapshot even when the context or a registration is unavailable, unless the token
     * is already zero by then.
     */
    @CalledByNative
    public MobileDeviceBridge(long token) {
        this.token = token;
        handler.post(() -> {
            // A stop issued before this task ran leaves the token at zero; no observer is
            // registered and publish returns without sending.
            if (this.token == 0) {
                publish();
                return;
            }
            if (context == null) {
                Log.e(TAG, "Application context is not attached; device observation stays empty");
                publish();
                return;
            }
            manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A RuntimeException from any registration skips the remaining ones but still falls
            // through to the final publish.
            try {
                // Android 6 API: device attach/detach topology and built-in route descriptors.
                if (manager != null) {
                    api23 = new Api23();
                    manager.registerAudioDeviceCallback(api23.callback, handler);
                }
                // Android 7 API: active capture state and exact routed input.
                if (manager != null) {
                    api24 = new Api24();
                    manager.registerAudioRecordingCallback(api24.callback, handler);
                }
                // Android 12 API: reported communication route and user-selectable communication outputs.
                if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    api31 = new Api31();
                    // handler::post serves as the Executor, so mode and route listener callbacks
                    // arrive on the main thread like the other observers.
                    manager.addOnModeChangedListener(handler::post, api31.modeListener);
                    manager.addOnCommunicationDeviceChangedListener(handler::post, api31.routeListener);
                }
                // Activity lifecycle callbacks need an Application instance; they are what drives
                // onActivityResumed.
                Context appContext = context.getApplicationContext();
                if (appContext instanceof Application) {
                    application = (Application) appContext;
                    application.registerActivityLifecycleCallbacks(this);
                }
            } catch (RuntimeException error) {
                Log.w(TAG, "Cannot register device observation", error);
            }
            publish();
        });
    }

    /**
     * Zeroes the token immediately so queued and future publish and select tasks become no-ops,
     * then unregisters observers on the main thread, each removal wrapped so one failure does not
     * stop the others.
     */
    @CalledByNative
    public void stop() {
        token = 0;
        handler.post(() -> {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
                application = null;
            }
            if (manager != null && api23 != null) {
                removeObserver(() -> manager.unregisterAudioDeviceCallback(api23.callback));
                api23 = null;
            }
            if (manager != null && api24 != null) {
                removeObserver(() -> manager.unregisterAudioRecordingCallback(api24.callback));
                api24 = null;
            }
            // The SDK check repeats the registration condition because these removal methods exist
            // only from Android 12.
            if (manager != null && api31 != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                removeObserver(() -> manager.removeOnModeChangedListener(api31.modeListener));
                removeObserver(() -> manager.removeOnCommunicationDeviceChangedListener(api31.routeListener));
                api31 = null;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    /**
     * Republishes on each resume, which is how a change to the recording permission reaches native
     * code, since none of the registered observers reports it.
     */
    @Override
    public void onActivityResumed(Activity activity) { refresh(); }
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}

    /**
     * Only posts, so native threads can call it; the snapshot is built on the main thread.
     */
    @CalledByNative
    public void refresh() {
        handler.post(this::publish);
    }

    /**
     * Type 1 routes communication output to the device with the given id; type 0 and any other
     * value yield an unsupported error. An empty error string means success. The result follows a
     * fresh snapshot and carries the caller's requestId, unless the bridge was stopped, in which
     * case nothing is reported.
     */
    @CalledByNative
    public void select(long requestId, int type, String deviceId) {
        handler.post(() -> {
            // Captured once so the result is reported against the token that was current when the
            // task started.
            long snapshotToken = token;
            if (snapshotToken == 0) {
                return;
            }
            String error;
            try {
                error = type == 1
                        ? selectSpeaker(deviceId)
                        : type == 0
                                ? "Unsupported: independent microphone selection is not exposed by AudioManager"
                                : "Unsupported mobile device type";
            } catch (RuntimeException exception) {
                // Exceptions from AudioManager become an error string, so the request still
                // completes.
                error = "Native route selection failed: " + exception.getMessage();
            }
            // Publish the resulting state before reporting the selection result.
            publish();
            nativeOnResult(snapshotToken, requestId, error);
        });
    }

    /**
     * With no AudioManager only authorized is present; keys added before an exception stay in the
     * sent JSON, so any key may be absent.
     */
    private void publish() {
        long snapshotToken = token;
        if (snapshotToken == 0) {
            return;
        }
        JSONObject snapshot = new JSONObject();
        try {
            int permission = context.getPackageManager()
                    .checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
            snapshot.put("authorized", permission == PackageManager.PERMISSION_GRANTED);
            if (manager != null) {
                int mode = manager.getMode();
                // modeKnown is false for every mode other than normal, in communication and in
                // call, for example ringtone; media is true only in normal mode.
                snapshot.put("modeKnown", mode == AudioManager.MODE_NORMAL
                        || mode == AudioManager.MODE_IN_COMMUNICATION
                        || mode == AudioManager.MODE_IN_CALL);
                snapshot.put("media", mode == AudioManager.MODE_NORMAL);
                // Keep partial output if one query throws; authorization and mode still describe the system.
                readDevices(snapshot);
                // currentSpeaker is added only on Android 12 and above while in communication or
                // call mode; in normal mode the key is left out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL)) {
                    AudioDeviceInfo current = manager.getCommunicationDevice();
                    if (current != null) {
                        snapshot.put("currentSpeaker", info(current));
                    }
                }
                readCapture(snapshot);
            }
        } catch (RuntimeException | JSONException exception) {
            Log.w(TAG, "Cannot read complete system device snapshot", exception);
        }
        // Sent even after a partial failure, so native code still gets whatever was collected.
        nativeOnSnapshot(snapshotToken, snapshot.toString());
    }

    /**
     * A device that is both source and sink appears in both arrays. Duplicates are dropped by id,
     * so two built-in microphones both map to microphone_0 and only the first is listed, while
     * other devices stay distinct because their id includes the system id.
     */
    private void readDevices(JSONObject target) throws JSONException {
        JSONArray microphones = new JSONArray();
        JSONArray speakers = new JSONArray();
        HashSet<String> seenMicrophones = new HashSet<>();
        HashSet<String> seenSpeakers = new HashSet<>();
        for (AudioDeviceInfo device : manager.getDevices(AudioManager.GET_DEVICES_ALL)) {
            if (device.isSource() && seenMicrophones.add(id(device))) {
                microphones.put(info(device));
            }
            if (device.isSink() && seenSpeakers.add(id(device))) {
                speakers.put(info(device));
            }
        }
        target.put("microphones", microphones);
        target.put("speakers", speakers);
    }

    /**
     * capture is set to true when at least one recording with a client session is active and left
     * absent otherwise. currentMicrophone is published only when all routed recordings share one
     * device id: routes 7, 7 publish device 7, routes 7, 9 publish nothing, and recordings with no
     * routed device are ignored.
     */
    private void readCapture(JSONObject target) throws JSONException {
        AudioDeviceInfo firstRoute = null;
        boolean routed = false;
        boolean mixedRoute = false;
        for (AudioRecordingConfiguration configuration : manager.getActiveRecordingConfigurations()) {
            if (configuration.getClientAudioSessionId() == 0) {
                // Skip recordings without a client audio session.
                continue;
            }
            target.put("capture", true);
            AudioDeviceInfo currentRoute = configuration.getAudioDevice();
            if (currentRoute != null) {
                if (!routed) {
                    firstRoute = currentRoute;
                    routed = true;
                } else {
                    // Disagreement means no correct single current microphone can be published.
                    mixedRoute = mixedRoute || firstRoute.getId() != currentRoute.getId();
                }
            }
        }
        if (firstRoute != null && !mixedRoute) {
            target.put("currentMicrophone", info(firstRoute));
        }
    }

    /**
     * Built-in mic, earpiece and speaker get fixed names and kinds 1 to 3, wired and USB types
     * kind 4, Bluetooth and BLE types kind 5, and all others kind 0 with the product name as
     * label.
     */
    private static JSONObject info(AudioDeviceInfo device) throws JSONException {
        // String.valueOf turns a null product name into the text null rather than throwing.
        String label = String.valueOf(device.getProductName());
        int kind;
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                label = "built_in_mic";
                kind = 1;
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                label = "earpiece";
                kind = 2;
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                label = "speakerphone";
                kind = 3;
                break;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            case AudioDeviceInfo.TYPE_USB_ACCESSORY:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                kind = 4;
                break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case 26: // AudioDeviceInfo.TYPE_BLE_HEADSET
            case 27: // AudioDeviceInfo.TYPE_BLE_SPEAKER
            case 30: // AudioDeviceInfo.TYPE_BLE_BROADCAST
                kind = 5;
                break;
            default:
                kind = 0;
                break;
        }
        return new JSONObject()
                .put("id", id(device))
                .put("name", label)
                .put("kind", kind);
    }

    private static String id(AudioDeviceInfo device) {
        // Built-in devices get fixed ids; other devices combine their type and system id.
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "microphone_0";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "speaker_0";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "speaker_1";
            default:
                // For example, a device with type 22 and id 5 becomes android_22_5.
                return "android_" + device.getType() + "_" + device.getId();
        }
    }

    /**
     * Returns an empty string on success or a message saying why the route was not applied. The id
     * is matched with the same scheme used in snapshots, so the built-in earpiece is speaker_0 and
     * the built-in speaker is speaker_1.
     */
    private String selectSpeaker(String deviceId) {
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return "Unsupported: communication device selection requires Android 12";
        }
        if (manager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            return "Unsupported: communication routing requires the active communication mode";
        }
        for (AudioDeviceInfo device : manager.getAvailableCommunicationDevices()) {
            if (!id(device).equals(deviceId)) {
                continue;
            }
            if (!manager.setCommunicationDevice(device)) {
                return "System rejected communication device selection";
            }
            // A true return from setCommunicationDevice is not enough; the route must read back
            // with the same device id.
            AudioDeviceInfo current = manager.getCommunicationDevice();
            return current != null && current.getId() == device.getId()
                    ? ""
                    : "System has not confirmed the requested communication route";
        }
        // Also returned for an id that never matched any available communication device.
        return "Requested device is no longer available for communication";
    }

    /**
     * Both callbacks receive the token so native code can route them to its owning object; they
     * are invoked only from handler tasks on the main thread.
     */
    private static native void nativeOnSnapshot(long token, String json);
    private static native void nativeOnResult(long token, long requestId, String error);

    /**
     * The holder classes keep each observer instance reachable so stop can unregister the same
     * object; every callback republishes a full snapshot on the main thread.
     */
    public final class Api23 {
        final AudioDeviceCallback callback = new AudioDeviceCallback() {
            @Override public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) { publish(); }
            @Override public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) { publish(); }
        };

        private Api23() {}
    }

    public final class Api24 {
        final AudioManager.AudioRecordingCallback callback = new AudioManager.AudioRecordingCallback() {
            @Override public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) { publish(); }
        };

        private Api24() {}
    }

    public final class Api31 {
        final AudioManager.OnModeChangedListener modeListener = mode -> publish();
        final AudioManager.OnCommunicationDeviceChangedListener routeListener = device -> publish();

        private Api31() {}
    }
    /**
     * Logs and swallows a failing unregistration so teardown continues with the remaining
     * observers.
     */
    private static void removeObserver(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException exception) {
            Log.w(TAG, "Cannot unregister device observation", exception);
        }
    }
}
