// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.engine.plugins;

/** The plugins attached to one engine, at most one of each class. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
