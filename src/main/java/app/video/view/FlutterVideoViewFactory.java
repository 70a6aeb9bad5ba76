/*
 * Builds the native video platform view each time Flutter asks for one under the registered view
 * type. Each created view is recorded by its id in a shared static map, through a weak reference,
 * so other code can look it up later without keeping it alive.
 */
package app.video.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FlutterVideoViewFactory extends PlatformViewFactory {

    public static final String VIEW_TYPE = "com.vevideoengine.TTVideoEngineFlutterPlayerView";

    // Created views by id, held weakly
    public static Map<Integer, WeakReference<VideoPlatformView>> views = new HashMap<>();

    /**
     * Returns null both when no view was created with this id and when that view has since been
     * garbage collected.
     */
    public static VideoPlatformView getViewById(int id) {
        WeakReference<VideoPlatformView> viewRef = views.get(id);
        return viewRef == null ? null : viewRef.get();
    }

    public FlutterVideoViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    @NonNull
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        // The args come through the standard message codec given to the superclass and are cast
        // unchecked to a string-keyed map, which VideoPlatformView reads its view type from.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        VideoPlatformView playerView = new VideoPlatformView(context, viewId, creationParams);
        views.put(viewId, new WeakReference<>(playerView));
        return playerView;
    }

    public static void registerWith(FlutterPlugin.FlutterPluginBinding registrar) {
        registrar.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new FlutterVideoViewFactory());
    }
}
