// Stand-in for CameraX (androidx.camera, not served here): no camera device; a bound camera.
package androidx.camera.core;

public class Camera {
    private final CameraControl control = new CameraControl();
    private final CameraInfo info;

    public Camera(CameraInfo info) {
        this.info = info;
    }

    public CameraControl getCameraControl() {
        return control;
    }

    public CameraInfo getCameraInfo() {
        return info;
    }
}
