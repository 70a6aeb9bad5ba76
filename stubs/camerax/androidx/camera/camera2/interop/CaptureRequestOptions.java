// Stand-in for CameraX (androidx.camera, not served here): no camera device; Camera2 capture request options.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

public class CaptureRequestOptions {
    final Map<CaptureRequest.Key<?>, Object> options;

    private CaptureRequestOptions(Map<CaptureRequest.Key<?>, Object> options) {
        this.options = options;
    }

    public static final class Builder {
        private final Map<CaptureRequest.Key<?>, Object> options = new HashMap<>();

        public <V> Builder setCaptureRequestOption(CaptureRequest.Key<V> key, V value) {
            options.put(key, value);
            return this;
        }

        public CaptureRequestOptions build() {
            // Shares the builder's map, so later setters alter built options; CameraX copies them.
            return new CaptureRequestOptions(options);
        }
    }
}
