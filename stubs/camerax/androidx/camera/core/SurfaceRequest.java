// Stand-in for CameraX (androidx.camera, not served here): no camera device; a preview's request for a surface of a resolution.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public class SurfaceRequest {
    /** How a provided surface was used. */
    public static class Result {
    }

    private final Size resolution;
    Surface surface;
    boolean refused;
    private Executor releaseExecutor;
    private Consumer<Result> releaseListener;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.surface = surface;
        releaseExecutor = executor;
        releaseListener = resultListener;
    }

    public boolean willNotProvideSurface() {
        refused = true;
        return true;
    }

    /** The camera is done with the surface. */
    void release() {
        Consumer<Result> listener = releaseListener;
        if (listener != null) {
            releaseListener = null;
            releaseExecutor.execute(() -> listener.accept(new Result()));
        }
    }
}
