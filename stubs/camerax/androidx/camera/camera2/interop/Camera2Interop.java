// Stand-in for CameraX (androidx.camera, not served here): no camera device; Camera2 options for a use case builder; kept, as no camera applies them.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

public final class Camera2Interop {
    private Camera2Interop() {
    }

    public static final class Extender<T> {
        final T builder;
        final Map<CaptureRequest.Key<?>, Object> options = new HashMap<>();
        CameraCaptureSession.CaptureCallback sessionCaptureCallback;

        public Extender(T builder) {
            this.builder = builder;
        }

        public Extender<T> setSessionCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
            sessionCaptureCallback = callback;
            return this;
        }

        public <V> Extender<T> setCaptureRequestOption(CaptureRequest.Key<V> key, V value) {
            options.put(key, value);
            return this;
        }
    }
}
