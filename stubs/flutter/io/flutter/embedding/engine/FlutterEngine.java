// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One Flutter engine without a Dart VM or renderer: its messenger (DartExecutor), its plugins,
 * its platform views and the surfaces it hands out as textures.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        platformViewsController = new PlatformViewsController(applicationContext, dartExecutor);
        pluginRegistry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
                applicationContext, this, dartExecutor, new Textures(), platformViewsController));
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

    /** Each producer draws into a SurfaceTexture-backed Surface, made when first asked for. */
    private static final class Textures implements TextureRegistry {
        private final AtomicLong nextId = new AtomicLong();

        @Override
        public SurfaceProducer createSurfaceProducer() {
            long id = nextId.getAndIncrement();
            return new SurfaceProducer() {
                private int width = 1;
                private int height = 1;
                private SurfaceTexture texture;
                private Surface surface;
                private Callback callback;

                @Override
                public long id() {
                    return id;
                }

                @Override
                public void setSize(int width, int height) {
                    this.width = width;
                    this.height = height;
                    if (texture != null) {
                        texture.setDefaultBufferSize(width, height);
                    }
                }

                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }

                @Override
                public Surface getSurface() {
                    if (surface == null) {
                        texture = new SurfaceTexture(false);
                        texture.setDefaultBufferSize(width, height);
                        surface = new Surface(texture);
                        if (callback != null) {
                            callback.onSurfaceAvailable();
                        }
                    }
                    return surface;
                }

                @Override
                public void setCallback(Callback callback) {
                    this.callback = callback;
                }

                @Override
                public void release() {
                    if (surface != null) {
                        if (callback != null) {
                            callback.onSurfaceCleanup();
                        }
                        surface.release();
                        texture.release();
                        surface = null;
                        texture = null;
                    }
                }
            };
        }
    }
}
