/*
 * Reports whether the camera provider offers any concurrent-camera combination that contains more
 * than one camera.
 */
package app.camera;

import android.annotation.SuppressLint;

import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiCameraKt {
    @SuppressLint({"RestrictedApi"})
    public static final boolean hasMultipleCameras(@NotNull ProcessCameraProvider $this$hasMultipleCameras) {
        Intrinsics.checkNotNullParameter($this$hasMultipleCameras, "<this>");
        List concurrentCameraSelectors = $this$hasMultipleCameras.getAvailableConcurrentCameraInfos();
        boolean result = false;
        Iterator iterator = concurrentCameraSelectors.iterator();

        // Scans every combination without stopping early; any entry holding two or more cameras
        // sets the result, and an empty list of combinations returns false.
        while (iterator.hasNext()) {
            List selectors = (List) iterator.next();
            if (selectors.size() > 1) {
                result = true;
            }
        }

        return result;
    }
}
