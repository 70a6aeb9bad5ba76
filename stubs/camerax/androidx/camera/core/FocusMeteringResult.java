// Stand-in for CameraX (androidx.camera, not served here): no camera device; the outcome of a metering request.
package androidx.camera.core;

public class FocusMeteringResult {
    private final boolean focusSuccessful;

    FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
