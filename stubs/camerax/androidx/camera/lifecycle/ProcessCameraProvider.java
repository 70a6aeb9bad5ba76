// Stand-in for CameraX (androidx.camera, not served here): no camera device; one provider with a front and a back camera. Binding
// opens the selected camera when the lifecycle starts, then asks each preview for a surface.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraStandIn;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<CameraInfo> cameraInfos = Arrays.asList(
            new CameraInfo(CameraSelector.LENS_FACING_FRONT), new CameraInfo(CameraSelector.LENS_FACING_BACK));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> unbinders = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public List<CameraInfo> getAvailableCameraInfos() {
        return cameraInfos;
    }

    /** The stand-in's two cameras cannot stream at once: no concurrent combinations. */
    public List<List<CameraInfo>> getAvailableConcurrentCameraInfos() {
        return new ArrayList<>();
    }

    /**
     * No main-thread check is made here, while CameraX throws when this is called off the main
     * thread.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        List<CameraInfo> matching = selector.filter(cameraInfos);
        if (matching.isEmpty()) {
            throw new IllegalArgumentException("No camera matches the selector");
        }
        CameraStandIn camera = new CameraStandIn(matching.get(0), useCases, mainHandler);
        LifecycleEventObserver observer = (source, event) -> {
            // Only ON_START opens and ON_DESTROY closes in this stub; CameraX also closes the
            // camera at ON_STOP.
            if (event == Lifecycle.Event.ON_START) {
                camera.open();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                camera.close();
            }
        };
        owner.getLifecycle().addObserver(observer);
        unbinders.add(() -> {
            owner.getLifecycle().removeObserver(observer);
            camera.close();
        });
        return camera.camera;
    }

    public void unbindAll() {
        for (Runnable unbind : new ArrayList<>(unbinders)) {
            unbind.run();
        }
        unbinders.clear();
    }
}
