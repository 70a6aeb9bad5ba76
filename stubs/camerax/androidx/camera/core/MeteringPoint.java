// Stand-in for CameraX (androidx.camera, not served here): no camera device; a normalized point to meter at.
package androidx.camera.core;

public class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
