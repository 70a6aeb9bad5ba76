// Stand-in for CameraX (androidx.camera, not served here): no camera device; a zoom ratio range.
package androidx.camera.core;

public class ZoomState {
    private final float minZoomRatio;
    private final float maxZoomRatio;

    public ZoomState(float minZoomRatio, float maxZoomRatio) {
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
    }

    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }

    public float getMinZoomRatio() {
        return minZoomRatio;
    }
}
