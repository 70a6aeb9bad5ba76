// Stand-in for CameraX (androidx.camera, not served here): no camera device; a plain camera facing one way: 1x to 4x zoom, exposure -4..4 in steps of 1/2, a flash
// unit, sensor turned 90 degrees; its state is OPEN once bound and started.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class CameraInfo {
    final int lensFacing;
    final MutableLiveData<CameraState> cameraState = new MutableLiveData<>();
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new ZoomState(1f, 4f));

    public CameraInfo(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public ExposureState getExposureState() {
        return new ExposureState();
    }

    public boolean hasFlashUnit() {
        return true;
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    public boolean isFocusMeteringSupported(FocusMeteringAction action) {
        return true;
    }

    public int getSensorRotationDegrees() {
        return 90;
    }

    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }
}
