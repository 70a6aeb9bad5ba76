/*
 * Exercises CameraXController under Robolectric. The tests start the back camera on a
 * SurfaceTexture, check that a second start is refused, stop, start again, and turn a CameraX
 * camera-state error into the controller's error code. Capture calls run on a worker thread
 * through offUiThread while the test thread keeps idling the main looper. The main looper is the
 * one the controller's TaskDispatcher is bound to, so anything posted there runs while the call is
 * in progress.
 */
package com.tencent.liteav.videoproducer.capture.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.MutableLiveData;

import com.tencent.liteav.base.util.TaskDispatcher;
import com.tencent.liteav.videoproducer.capture.CameraCaptureParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraXControllerTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh controller and an
     * empty error list.
     */
    private final CameraXController controller = new CameraXController(new TaskDispatcher(Looper.getMainLooper()));
    private final List<Integer> errors = new ArrayList<>();

    /** Runs a capture call off the UI thread, as the SDK does, while the main looper turns. */
    private static <T> T offUiThread(Callable<T> call) throws Exception {
        // Polls for up to 10 s, idling every 5 ms. The zero-timeout get then returns the result,
        // throws the call's failure wrapped in ExecutionException, or throws TimeoutException if
        // the call has not finished.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get(0, TimeUnit.MILLISECONDS);
    }

    private boolean startBackCamera() throws Exception {
        CameraCaptureParams params = new CameraCaptureParams();
        params.a = false;
        params.b = 30;
        params.c = 720;
        params.d = 1280;
        // Each error code reported to the callback is appended to errors; the callback's first
        // argument is ignored.
        return offUiThread(() -> controller.startCapture(params, new SurfaceTexture(0), (c, code) -> errors.add(code)));
    }

    @Test
    public void captureStartsOnTheGrantedPreviewSurfaceAndStops() throws Exception {
        assertTrue(startBackCamera());
        assertEquals("720x1280", controller.getPreviewSize().toString());
        // A second start while capture is running returns false.
        assertFalse(startBackCamera());

        offUiThread(() -> {
            controller.stopCapture();
            return null;
        });
        // After stop the preview size is cleared and zoom reports unsupported; a new start then
        // succeeds.
        assertNull(controller.getPreviewSize());
        assertFalse(controller.isZoomSupported());
        assertTrue(startBackCamera());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aCameraErrorWhilePreviewingReachesTheCallbackAsTheSdkCode() throws Exception {
        assertTrue(startBackCamera());
        // The state change is pushed into the camera info at index 1, the one the test calls back.
        CameraInfo back = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().getAvailableCameraInfos().get(1);

        ((MutableLiveData<CameraState>) back.getCameraState()).setValue(
                CameraState.create(CameraState.Type.CLOSED, CameraState.StateError.create(5, null)));
        // Idling runs anything the state change posted to the main looper before errors is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A CLOSED state carrying error 5 must be reported exactly once, as code 2.
        assertEquals(List.of(2), errors);
    }
}
