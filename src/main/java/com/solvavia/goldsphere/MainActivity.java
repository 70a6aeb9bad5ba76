/*
 * configureFlutterEngine registers the generated plugins and then builds AdAttributionChannels on
 * the engine's binary messenger. cleanUpFlutterEngine disposes those channels before the
 * superclass cleans up the engine.
 */
package com.solvavia.goldsphere;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * The app's start: its engine gets every plugin of the build and the app's own channels.
 */
public class MainActivity extends FlutterActivity {
    private AdAttributionChannels adAttributionChannels;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        adAttributionChannels = new AdAttributionChannels(this, flutterEngine.getDartExecutor().getBinaryMessenger());
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Disposes the channels that configureFlutterEngine created for this engine, before the
        // superclass cleanup runs.
        adAttributionChannels.dispose();
        super.cleanUpFlutterEngine(flutterEngine);
    }
}
