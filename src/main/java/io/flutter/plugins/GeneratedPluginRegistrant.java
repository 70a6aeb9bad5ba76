/*
 * Attaches nine Flutter plugins to a FlutterEngine one after another in a fixed order. Each add
 * sits in its own try block, so an exception from one plugin is logged under TAG with that
 * plugin's name and class, and registration moves on to the next. The method keeps no state, and
 * each call constructs new plugin instances and hands them to the engine.
 */
package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds every FlutterPlugin of the build to the engine. A plugin that fails to attach is logged and
 * the others are still added.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Log tag for registration failures.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * A failure part-way through leaves the plugins added before it attached.
     */
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        try {
            // The plugin is constructed inside the try, so an exception thrown by its constructor
            // is caught and logged here too.
            flutterEngine.getPlugins().add(new payment.TalvatiaPayPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin talvatia_pay, payment.TalvatiaPayPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.volcengine.bd_file_upload.BdFileUploadPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin bd_file_upload, com.volcengine.bd_file_upload.BdFileUploadPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new flutter.unisdk.FlutterUniSdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_uni_sdk_plugin, flutter.unisdk.FlutterUniSdkPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer.AtomicOpusPlayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin opus_player, com.tencent.cloud.tuikit.flutter.tuichatkit.opusplayer.AtomicOpusPlayerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio.AtomicRealtimeAudioPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin realtime_audio, com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio.AtomicRealtimeAudioPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new player.bridge.LivePlayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin ve_live_player, player.bridge.LivePlayerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new flutter.bridge.VodPlayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin vod_player, flutter.bridge.VodPlayerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new messaging.VapPlayerAndroidPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin vap_player_android, messaging.VapPlayerAndroidPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new io.trtc.tuikit.atomicxcore.view.AtomicEnginePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin atomic_engine, io.trtc.tuikit.atomicxcore.view.AtomicEnginePlugin", e);
        }
    }
}
