// Stand-in for CameraX (androidx.camera, not served here): no camera device; picks cameras by the way they face.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras are matched by lens facing alone; unlike CameraX, this stub has no Builder and no extra
 * camera filters.
 */
public class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (info.lensFacing == lensFacing) {
                result.add(info);
            }
        }
        return result;
    }
}
