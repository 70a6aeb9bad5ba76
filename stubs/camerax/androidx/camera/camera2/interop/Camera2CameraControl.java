// Stand-in for CameraX (androidx.camera, not served here): no camera device; Camera2 options sent to a camera complete at once.
package androidx.camera.camera2.interop;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class Camera2CameraControl {
    private Camera2CameraControl() {
    }

    public static Camera2CameraControl from(CameraControl control) {
        return new Camera2CameraControl();
    }

    public ListenableFuture<Void> setCaptureRequestOptions(CaptureRequestOptions options) {
        return Futures.immediateFuture(null);
    }
}
