// Stand-in for CameraX (androidx.camera, not served here): no camera device; the preview use case, which asks its surface provider for a surface once the camera runs.
package androidx.camera.core;

import android.util.Size;

public class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    final Size targetResolution;
    SurfaceProvider surfaceProvider;
    SurfaceRequest request;

    private Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        private Size targetResolution = new Size(640, 480);

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
