// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.plugin.platform;

/** Where plugins register their platform view factories by view type. */
public interface PlatformViewRegistry {
    /** False when a factory is already registered for this view type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
