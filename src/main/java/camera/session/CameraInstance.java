/*
 * Declares a camera backend that lists its camera ids, creates a device for one id and exposes
 * camera infos, characteristics and control. Nested interfaces let callers filter candidate ids
 * and build an instance from a Context, an executor-handler pair and settings.
 */
package camera.session;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.List;
import java.util.Set;

public interface CameraInstance extends CameraBase {

    interface CameraIdFilter {
        List<String> filterCameraIds(List<String> inputCameraIds) throws InitializationException;
    }

    interface CameraInstanceFactory {
        @SuppressLint("LambdaLast")
        CameraInstance createCameraInstance(Context context, ExecutorHandlerPair executorHandlerPair, w0.y_2 cameraSettings, long subscriptionFlags, w0.j0_2 nullable, l1.l_2 cameraExecutor) throws InitializationException;
    }

    /**
     * Does nothing unless an implementation overrides it.
     */
    default void shutdown() {
    }

    /**
     * Fails with CameraUnavailableException when the device cannot be created.
     */
    CameraDeviceInternal createCameraDevice(String deviceId) throws CameraUnavailableException;

    CameraFuture<List<w0.u_2>> getCameraInfos();

    Set<String> getAvailableCameraIds();

    x0.a_2 getCameraCharacteristics();

    Object getCameraControl();
}
