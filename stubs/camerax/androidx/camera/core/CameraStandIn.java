// Stand-in for CameraX (androidx.camera, not served here): no camera device; the running side of a bound camera: its state and its previews' surfaces.
package androidx.camera.core;

import android.os.Handler;

public final class CameraStandIn {
    public final Camera camera;
    private final UseCase[] useCases;
    private final Handler handler;
    private boolean open;

    public CameraStandIn(CameraInfo info, UseCase[] useCases, Handler handler) {
        this.camera = new Camera(info);
        this.useCases = useCases;
        this.handler = handler;
    }

    /** OPEN, then each preview is asked for a surface on the next turn of the main looper. */
    public void open() {
        if (open) {
            return;
        }
        open = true;
        camera.getCameraInfo().cameraState.setValue(CameraState.create(CameraState.Type.OPEN, null));
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview && ((Preview) useCase).surfaceProvider != null) {
                Preview preview = (Preview) useCase;
                preview.request = new SurfaceRequest(preview.targetResolution);
                handler.post(() -> preview.surfaceProvider.onSurfaceRequested(preview.request));
            }
        }
    }

    /** CLOSED, and each provided surface is handed back. */
    public void close() {
        if (!open) {
            return;
        }
        open = false;
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview && ((Preview) useCase).request != null) {
                ((Preview) useCase).request.release();
            }
        }
        camera.getCameraInfo().cameraState.setValue(CameraState.create(CameraState.Type.CLOSED, null));
    }
}
