// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One Flutter engine without a Dart VM or renderer: its messenger (DartExecutor), its plugins,
 * its platform views and the texture ids it hands out.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        platformViewsController = new PlatformViewsController(applicationContext, dartExecutor);
        pluginRegistry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
                applicationContext, dartExecutor, new Textures(), platformViewsController));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** Detaches every plugin and stops the messenger's background queues. */
    public void destroy() {
        pluginRegistry.detachFromActivity();
        pluginRegistry.removeAll();
        dartExecutor.shutdown();
    }

    /** Nothing asks a producer for its surface, so none is made: a producer has only its id. */
    private static final class Textures implements TextureRegistry {
        private final AtomicLong nextId = new AtomicLong();

        @Override
        public SurfaceProducer createSurfaceProducer() {
            long id = nextId.getAndIncrement();
            return new SurfaceProducer() {
                @Override
                public long id() {
                    return id;
                }

                /** There is no surface to size. */
                @Override
                public void setSize(int width, int height) {
                }

                /** There is no surface to come or go, so the callback is never called. */
                @Override
                public void setCallback(Callback callback) {
                }

                /** There is no surface to release. */
                @Override
                public void release() {
                }
            };
        }
    }
}
