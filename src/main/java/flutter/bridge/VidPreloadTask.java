package flutter.bridge;

import com.ss.ttvideoengine.TTVideoEngine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import utils.TypeConverter;

/** A video-id preload task of one Dart item (hashCode): hands it to the engine, keyed by its id, resolution and codec. */
public class VidPreloadTask {
    public final FlutterPlugin.FlutterPluginBinding pluginBinding;
    public final int hashCode;

    public VidPreloadTask(FlutterPlugin.FlutterPluginBinding pluginBinding, int hashCode) {
        this.pluginBinding = pluginBinding;
        this.hashCode = hashCode;
    }

    public boolean preload(String vid, String playAuthToken, long preloadSize, int priorityLevel, String tag, int resolution, int codecType) {
        String key = vid + "_" + TypeConverter.toResolution(resolution) + "_" + TypeConverter.toCodecType(codecType);
        return TTVideoEngine.addPreloadTask(new TTVideoEngine.PreloadTask(key, vid, null, preloadSize, priorityLevel));
    }
}
