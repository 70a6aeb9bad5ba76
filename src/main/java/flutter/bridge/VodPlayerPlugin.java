/*
 * Registers the player's Flutter bridges and platform view when the plugin attaches, and disposes
 * the three bridges when it detaches.
 */
package flutter.bridge;

import android.content.Context;

import app.video.view.FlutterVideoViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The video-on-demand player plugin: its preload, preload-delegate and download bridges and its view. */
public class VodPlayerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        PreloadBridge.setup(binding, context);
        PreloadDelegateBridge.setup(binding, context);
        DownloaderBridge.setup(binding, context);
        FlutterVideoViewFactory.registerWith(binding);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Disposes the three bridges in the same order onAttachedToEngine set them up.
        PreloadBridge.dispose();
        PreloadDelegateBridge.dispose();
        DownloaderBridge.dispose();
    }
}
