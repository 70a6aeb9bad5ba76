package flutter.bridge;

import com.ss.ttvideoengine.TTVideoEngine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** A URL preload task of one Dart item (hashCode): hands it to the engine. */
public class NetworkClient {
    public final FlutterPlugin.FlutterPluginBinding pluginBinding;
    public final int hashCode;

    public NetworkClient(FlutterPlugin.FlutterPluginBinding pluginBinding, int hashCode) {
        this.pluginBinding = pluginBinding;
        this.hashCode = hashCode;
    }

    public boolean preload(String key, String videoId, long preloadSize, String[] urls, String cacheFilePath, int priorityLevel) {
        return TTVideoEngine.addPreloadTask(new TTVideoEngine.PreloadTask(key, videoId, urls, preloadSize, priorityLevel));
    }
}
