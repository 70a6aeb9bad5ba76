/*
 * Drives a single CameraX preview for the capture pipeline: startCapture, on a worker thread,
 * posts bindPreview to the main looper and blocks on a latch until onSurfaceRequested hands the
 * caller's SurfaceTexture to CameraX or binding fails. Control calls such as zoom, exposure,
 * torch, focus and stabilization store their setting and, when a camera is bound, send it through
 * CameraControl or Camera2 interop, most of them logged by postControlResult on the main thread. A
 * Camera2 capture callback feeds ISO and face rectangles back into shared volatile fields, and a
 * camera-state observer turns CameraX errors into SDK codes delivered on the task dispatcher.
 * stopCapture undoes the binding on the main looper, waits for it, and resets per-session state
 * while keeping preferences such as the zoom level.
 */
package com.tencent.liteav.videoproducer.capture.camerax;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.logging.LogTagResolver;
import com.tencent.liteav.base.util.CameraRotation;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.MathUtils;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.base.util.TaskDispatcher;
import com.tencent.liteav.videoproducer.capture.CameraCaptureParams;
import com.tencent.liteav.videoproducer.capture.CameraControllerInterface;
import com.tencent.liteav.videoproducer.capture.CameraEventCallback;
import com.tencent.liteav.videoproducer.capture.FaceRect;
import com.tencent.liteav.videoproducer.capture.FaceRectHolder;
import com.tencent.liteav.videoproducer.capture.PreviewSizeSelector;
import com.tencent.liteav.videoproducer.fps.FpsRange;
import com.tencent.liteav.videoproducer.producer.CameraStabilization;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.ZoomState;
import androidx.core.util.Consumer;

/**
 * Acts as the Preview.SurfaceProvider of its own preview use case, so CameraX calls back into
 * onSurfaceRequested after bindPreview registers this object.
 */
public class CameraXController extends CameraControllerInterface implements Preview.SurfaceProvider {

    private static final String TAG = "CameraXController";

    /**
     * Camera error notifications are re-posted here before the capture state and callback are
     * checked.
     */
    private final TaskDispatcher taskDispatcher;
    private final Handler mainHandler;
    /**
     * Posts every future listener and surface callback onto the main looper; bindPreview depends
     * on this to pass its UI-thread check.
     */
    private final Executor executor;
    private final LogTagResolver logTagResolver = new LogTagResolver();
    /**
     * Outcome of the last bind attempt, written on the main thread and read by
     * startCaptureInternal once its latch is released.
     */
    private final AtomicBoolean bindResult = new AtomicBoolean(false);

    /**
     * Created by each startCaptureInternal; the wait on it has no timeout, and only setBindResult
     * or stopCapture ends it.
     */
    private CountDownLatch previewLatch;
    /**
     * Caller-owned texture; null makes onSurfaceRequested decline the request. stopCapture clears
     * the reference but never releases the texture.
     */
    private volatile SurfaceTexture surfaceTexture;
    private volatile CameraEventCallback eventCallback;
    /**
     * Width and height from the last granted surface request; null until a surface is provided and
     * again after stopCapture.
     */
    private volatile Size previewSize;
    private volatile List<Size> supportedPreviewSizes;
    // 相机状态
    private CameraControllerInterface.CaptureState captureState = CameraControllerInterface.CaptureState.IDLE;
    private volatile boolean frontCamera = true;
    private volatile CameraRotation systemRotation = CameraRotation.NORMAL;
    // 相机旋转矫正角度
    private volatile CameraRotation rotationCorrection;
    // 相机预览分辨率策略
    private volatile int resolutionStrategy = 1;
    // 相机帧率是否动态调节
    private volatile boolean dynamicFps = false;
    /**
     * Normalized 0..1 zoom, kept across stop and start and mapped onto the camera's ratio range by
     * applyZoom.
     */
    private float zoomLevel = 0.0F;
    /**
     * Normalized exposure value, kept across sessions and converted to an index by
     * applyExposureCompensation.
     */
    private float exposureNormalization = 0.0F;
    /**
     * Ratio range read from ZoomState after binding; both are reset to 1 on stop, so
     * isZoomSupported reports false while idle.
     */
    private float minZoomRatio = 1.0F;
    private float maxZoomRatio = 1.0F;
    private boolean torchEnabled = false;
    private boolean tapToFocusEnabled = true;
    private boolean focusPositionSupported = false;
    /**
     * Keeps tap-to-focus requests from overlapping; set when a request starts and cleared when its
     * future completes or the request fails to start.
     */
    private final AtomicBoolean autoFocusing = new AtomicBoolean(false);
    private CameraStabilization.Mode stabilizationMode = CameraStabilization.Mode.OFF;
    /**
     * Stabilization ability is probed at most once per capture session; startCaptureInternal and
     * stopCapture clear this flag.
     */
    private boolean stabilizationAbilityChecked = false;
    private boolean oisSupported = false;
    private boolean eisSupported = false;
    // 人脸识别
    private volatile boolean faceDetectionEnabled = false;
    /**
     * True only when bindPreview turned face detection on for the current session; the capture
     * callback parses faces only while both this and faceDetectionEnabled are true.
     */
    private volatile boolean faceDetectionRunning = false;
    private final FaceRectHolder faceRectHolder = new FaceRectHolder();
    private volatile int faceAeStrategy = 0;
    /**
     * Sensor active array size, used as the reference rectangle when face bounds are handed to the
     * holder.
     */
    private volatile Rect cropRegion;
    /**
     * Latest SENSOR_SENSITIVITY from capture results, 0 when the key is missing or capture is
     * idle.
     */
    private volatile int currentIso = 0;
    // CameraX 实现的相机实例
    private volatile Camera boundCamera;
    // CameraX 相机的 mProvider
    private ProcessCameraProvider cameraProvider;
    // CameraX 相机的生命周期管理器
    private SimpleLifecycleOwner lifecycleOwner;

    /**
     * Runs for each completed Camera2 capture of the preview session. ISO is updated on every
     * frame; face bounds only reach faceRectHolder when detection is enabled and running, the
     * active array is known and the frame reports at least one face, so a frame without faces
     * leaves the previous faces in place.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback =
            new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
                    currentIso = iso != null ? iso : 0;
                    if (!faceDetectionEnabled || !faceDetectionRunning) {
                        return;
                    }
                    // Reading the volatile field once means stopCapture clearing it mid-callback
                    // cannot produce a null later in this method.
                    final Rect cropRegionSnapshot = cropRegion;
                    if (cropRegionSnapshot == null) {
                        return;
                    }
                    final Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
                    if (faces == null || faces.length == 0) {
                        return;
                    }
                    final List<Rect> faceRectList = new ArrayList<>(faces.length);
                    for (final Face face : faces) {
                        faceRectList.add(face.getBounds());
                    }
                    // Falls back to the active array when the frame carries no crop region, so
                    // updateFaces always receives two non-null rectangles.
                    final Rect result_crop = result.get(CaptureResult.SCALER_CROP_REGION);
                    faceRectHolder.updateFaces(faceRectList, cropRegionSnapshot, result_crop != null ? result_crop : cropRegionSnapshot);
                }
            };

    /**
     * The executor is just mainHandler.post, so every listener and surface callback given to it
     * runs on the main looper in posting order.
     */
    public CameraXController(TaskDispatcher taskDispatcher) {
        this.taskDispatcher = taskDispatcher;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = mainHandler::post;
    }

    /**
     * 将CameraX相机状态的错误码映射为SDK的相机错误码
     */
    public static int mapCameraError(int errorCode) {
        // Codes are grouped: 1 or 2 give 1, 3 or 6 give 4, 5 or 7 give 2, 8 gives 5, and anything
        // else, for example 4, falls through to 0.
        switch (errorCode) {
            case 1:
            case 2:
                return 1;
            case 3:
            case 6:
                return 4;
            case 5:
            case 7:
                return 2;
            case 8:
                return 5;
            default:
                return 0;
        }
    }

    // CameraControllerInterface interface begin
    @Override
    public void enableCameraDynamicFps(boolean enable) {
        // Read only by bindPreview when choosing the AE fps range, so a change applies from the
        // next startCapture.
        dynamicFps = enable;
        LiteavLog.i(TAG, "enableCameraDynamicFps:" + enable);
    }

    @Override
    public void enableFaceDetection(boolean enable) {
        // Takes effect at the next bind; turning it off stops face parsing in the capture callback
        // at once, though the camera keeps its face-detect mode until stopCapture.
        faceDetectionEnabled = enable;
        LiteavLog.i(TAG, "enable face detection is: " + enable);
    }

    @Override
    public void enableTapToFocus(boolean enable) {
        // Only a real change is logged and acted on; disabling also cancels any focus and metering
        // running on the bound camera, while enabling needs no camera call because
        // startAutoFocusAtPosition checks the flag.
        if (tapToFocusEnabled != enable) {
            LiteavLog.i(TAG, "enableTapToFocus:" + enable);
            tapToFocusEnabled = enable;
            final Camera camera = boundCamera;
            if (!tapToFocusEnabled && camera != null) {
                CameraControl control = camera.getCameraControl();
                postControlResult(control.cancelFocusAndMetering(), "cancelFocusAndMetering", null);
            }
        }
    }

    @Override
    public FaceRect getCameraFaceRect() {
        return faceRectHolder.getFaceRect();
    }

    @Override
    public CameraRotation getCameraSystemRotation() {
        return systemRotation;
    }

    @Override
    public int getCameraSystemRotationValue() {
        return systemRotation.mValue;
    }

    @Override
    public int getCurrentCameraISO() {
        return currentIso;
    }

    @Override
    public float getExposureCompensationStep() {
        final Camera camera = boundCamera;
        if (camera == null) {
            LiteavLog.e(TAG, "getExposureCompensationStep fail, mCameraStatus:" + captureState);
            return 0;
        }
        final Rational step = camera.getCameraInfo().getExposureState().getExposureCompensationStep();
        // A zero-over-zero Rational reports NaN; it is mapped to 0 instead of being passed on.
        if (step.isNaN()) {
            LiteavLog.e(TAG, "getExposureCompensationStep fail, step is NaN");
            return 0;
        }
        return step.floatValue();
    }

    @Override
    public int getMaxZoom() {
        // Rounds the ratio to the nearest integer, for example 2.5 gives 3 and 1.0 gives 1; while
        // idle the ratio is 1, so this returns 1.
        return Math.round(maxZoomRatio);
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        final Camera camera = boundCamera;
        // Face-detect capability is read fresh from the bound camera's characteristics; with no
        // camera the result is false.
        return camera != null && isFaceDetectionSupported(camera.getCameraInfo());
    }

    @Override
    public boolean isCameraFocusPositionInPreviewSupported() {
        // Set by the focus-metering probe at the end of startCaptureInternal and cleared by
        // stopCapture.
        return focusPositionSupported;
    }

    @Override
    public boolean isCurrentPreviewSizeAspectRatioMatch(int captureWidth, int captureHeight, boolean roundUp) {
        final Size currentSize = previewSize;
        final List<Size> supportedSizes = supportedPreviewSizes;
        if (currentSize == null || supportedSizes == null) {
            LiteavLog.w(TAG, "isCurrentPreviewSizeAspectRatioMatch fail, status:" + captureState);
            return false;
        }
        final CameraRotation correction = rotationCorrection;
        // Uses the same rotation rule as bindPreview, correction first and otherwise the sensor
        // rotation stored in systemRotation, plus the current resolutionStrategy, so the expected
        // size matches what a fresh bind would pick.
        final CameraRotation selectionRotation = correction == null ? systemRotation : correction;
        final Size expectSize = PreviewSizeSelector.selectPreviewSize(supportedSizes, selectionRotation, captureWidth,
                captureHeight, resolutionStrategy);
        return PreviewSizeSelector.isAspectRatioMatch(currentSize, expectSize, roundUp);
    }

    @Override
    public boolean isTorchSupported() {
        final Camera camera = boundCamera;
        if (camera == null) {
            return false;
        }
        return camera.getCameraInfo().hasFlashUnit();
    }

    @Override
    public boolean isZoomSupported() {
        // maxZoomRatio stays 1 until a bind reads ZoomState, so this is false while idle or when
        // the camera reports no zoom above 1.
        return maxZoomRatio > 1.0F;
    }

    /**
     * CameraX asks for the preview surface here once the use case is bound. This is what normally
     * ends startCaptureInternal's wait: a missing texture declines the request and reports
     * failure, otherwise the texture is sized to the requested resolution and wrapped in a new
     * Surface before success is reported.
     */
    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        final SurfaceTexture surface = surfaceTexture;
        if (surface == null) {
            request.willNotProvideSurface();
            setBindResult(false);
            return;
        }
        final android.util.Size resolution = request.getResolution();
        // previewSize and the holder's size are set before the latch is released, so the caller of
        // startCapture sees them once it returns true.
        previewSize = new Size(resolution.getWidth(), resolution.getHeight());
        faceRectHolder.setPreviewSize(resolution.getWidth(), resolution.getHeight());
        LiteavLog.i(TAG, "request surface, size:" + resolution.getWidth() + "x" + resolution.getHeight());
        // Sizing the texture's buffers to the requested resolution makes the frames it receives
        // match previewSize.
        surface.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
        final Surface sf = new Surface(surface);
        // SurfaceReleaseListener releases only this Surface wrapper once CameraX is done with it;
        // the SurfaceTexture stays with the caller.
        request.provideSurface(sf, executor, new SurfaceReleaseListener(sf));
        setBindResult(true);
    }

    @Override
    public void setCameraRotationCorrectionValue(int degree) {
        // An invalid degree clears the correction, which makes bindPreview and the aspect check
        // fall back to the sensor rotation; the value is read at the next bind.
        rotationCorrection = CameraRotation.isValid(degree)
                ? CameraRotation.fromValue(degree)
                : null;
        LiteavLog.i(TAG, "camera rotation correction is " + rotationCorrection);
    }

    @Override
    public void setCameraStabilizationMode(int mode) {
        // Requests are dropped, not stored, when the mode is unchanged or no camera is bound, so a
        // mode set before startCapture is not applied; stopCapture resets the mode to OFF.
        final CameraStabilization.Mode newMode = CameraStabilization.Mode.fromValue(mode);
        final Camera camera = boundCamera;
        if (newMode == stabilizationMode || camera == null) {
            return;
        }
        LiteavLog.i(TAG, "setCameraStabilizationMode:" + newMode);
        // Probes OIS and EIS support once per session before the mode is turned into request
        // options.
        checkCameraStabilizationAbility();
        stabilizationMode = newMode;
        applyStabilizationConfig();
    }

    @Override
    public void setExposureCompensation(int exposure) {
        final Camera camera = boundCamera;
        if (camera == null) {
            LiteavLog.e(TAG, "setExposureCompensation fail, mCameraStatus:" + captureState);
            return;
        }
        final ExposureState exposureState = camera.getCameraInfo().getExposureState();
        if (!exposureState.isExposureCompensationSupported()) {
            LiteavLog.i(TAG, "camera doesn't support exposure compensation");
            return;
        }
        final Range<Integer> range = exposureState.getExposureCompensationRange();
        // Takes a raw index rather than the normalized value and does not update
        // exposureNormalization; with a range of -12..12, a request of 20 is clamped to 12.
        final int finalExposure = MathUtils.clamp(exposure, range.getLower(), range.getUpper());
        final CameraControl cameraControl = camera.getCameraControl();
        final ListenableFuture<?> result = cameraControl.setExposureCompensationIndex(finalExposure);
        postControlResult(result, "setExposureCompensation", "exposure: " + finalExposure);
    }

    @Override
    public void setExposureCompensationNormalization(float exposure) {
        // Stored even while idle; startCaptureInternal applies it again after every successful
        // bind.
        exposureNormalization = exposure;
        applyExposureCompensation();
    }

    @Override
    public void setFaceAEStrategy(int value) {
        faceAeStrategy = value;
        LiteavLog.i(TAG, "set enable camera face ae value is: " + faceAeStrategy);
    }

    @Override
    public void setResolutionStrategy(int value) {
        // Used at the next bind and by isCurrentPreviewSizeAspectRatioMatch.
        resolutionStrategy = value;
    }

    @Override
    public void setZoom(float zoom) {
        // Values are clamped to 0..1 and repeats are ignored; the level is kept while idle and
        // applied after the next bind.
        float finalZoom = MathUtils.clamp(zoom, 0.0F, 1.0F);
        if (zoomLevel == finalZoom) {
            return;
        }
        zoomLevel = finalZoom;
        applyZoom();
    }

    /**
     * x and y are pixel coordinates in previewSize space. After the enable, camera, size and
     * bounds checks, at most one focus request is in flight: the compare-and-set rejects taps
     * until the previous request completes.
     */
    @Override
    public void startAutoFocusAtPosition(int x, int y) {
        if (!tapToFocusEnabled || !focusPositionSupported) {
            LiteavLog.i(TAG, "startAutoFocusAtPosition ignored, tap to focus is disabled or camera does not support auto focus");
            return;
        }
        final Camera camera = boundCamera;
        if (camera == null) {
            LiteavLog.e(TAG, "startAutoFocusAtPosition fail, mCameraStatus:" + captureState);
            return;
        }
        final Size size = previewSize;
        if (size == null || size.width <= 0 || size.height <= 0) {
            LiteavLog.e(TAG, "startAutoFocusAtPosition fail, preview size is null");
            return;
        }
        if (x < 0 || x >= size.width || y < 0 || y >= size.height) {
            LiteavLog.w(TAG, "startAutoFocusAtPosition invalid point (" + x + ", " + y + ")");
            return;
        }
        if (!autoFocusing.compareAndSet(false, true)) {
            LiteavLog.i(TAG, "startAutoFocusAtPosition ignored, is auto focusing");
            return;
        }
        try {
            // The factory divides by the preview size, so a tap at (640, 360) on a 1280x720
            // preview becomes the normalized point (0.5, 0.5).
            MeteringPoint meteringPoint =
                    new SurfaceOrientedMeteringPointFactory(size.width, size.height)
                            .createPoint(x, y);
            // Metering mode flags 3: auto focus and auto exposure.
            FocusMeteringAction focusMeteringAction = new FocusMeteringAction
                    .Builder(
                    meteringPoint,
                    3)
                    .build();
            CameraControl cameraControl = camera.getCameraControl();
            ListenableFuture<FocusMeteringResult> result =
                    cameraControl
                            .startFocusAndMetering(focusMeteringAction);
            // The listener runs on the main looper and clears autoFocusing whether focus
            // succeeded, failed or was cancelled.
            result.addListener(() -> {
                        try {
                            FocusMeteringResult focusMeteringResult = result.get();
                            LiteavLog.i(TAG, "startAutoFocusAtPosition result:" + focusMeteringResult.isFocusSuccessful() + ", point:(" + x + ", " + y + ")");
                        } catch (Exception e) {
                            LiteavLog.e(TAG, "startAutoFocusAtPosition failed, point:(" + x + ", " + y + ")", e);
                        } finally {
                            autoFocusing.set(false);
                        }
                    },
                    executor);
        } catch (Exception e) {
            // Builder or control failures happen before any listener exists, so the flag is
            // cleared here instead.
            LiteavLog.e(TAG, "startAutoFocusAtPosition failed, point:(" + x + ", " + y + ")", e);
            autoFocusing.set(false);
        }
    }

    /**
     * Must run off the main thread because it blocks while the main looper binds the camera.
     * Rejects null inputs and calls made while not IDLE; on a failed bind it calls stopCapture to
     * undo any partial binding and reset state before returning false.
     */
    @Override
    public boolean startCapture(final CameraCaptureParams captureParams, final SurfaceTexture surfaceTexture,
                                final CameraEventCallback eventCallback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LiteavLog.e(TAG, "startCapture must not be called on the UI thread");
            return false;
        }
        if (captureParams == null || surfaceTexture == null) {
            LiteavLog.e(TAG, "captureParams or surfaceTexture is null");
            return false;
        }
        if (captureState != CameraControllerInterface.CaptureState.IDLE) {
            LiteavLog.e(TAG, "it's capturing, you should Stop first.");
            return false;
        }
        // Stored before binding so the state observer can reach it, though errors are only
        // delivered once captureState is PREVIEWING.
        this.eventCallback = eventCallback;
        if (startCaptureInternal(captureParams, surfaceTexture)) {
            captureState = CameraControllerInterface.CaptureState.PREVIEWING;
        } else {
            stopCapture();
            return false;
        }
        return true;
    }

    /**
     * Tears the session down in order: release any latch waiter, turn face detection off while the
     * camera is still bound, unbind and destroy the lifecycle on the main looper while this thread
     * waits, then reset per-session fields. Because of that wait it must be called from a thread
     * other than the main looper.
     */
    @Override
    public void stopCapture() {
        // Releasing the bind latch first lets a thread still blocked in startCaptureInternal
        // continue; bindResult is then forced false below.
        if (previewLatch != null) {
            previewLatch.countDown();
        }
        previewLatch = null;
        if (faceDetectionRunning) {
            faceDetectionRunning = false;
            final Camera camera = boundCamera;
            if (camera != null) {
                try {
                    // Face-detect mode is switched off through Camera2 interop before unbinding,
                    // since the request needs a bound camera.
                    final CaptureRequestOptions options = new CaptureRequestOptions.Builder()
                            .setCaptureRequestOption(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                                    CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF)
                            .build();
                    final ListenableFuture<?> result = Camera2CameraControl.from(camera.getCameraControl()).setCaptureRequestOptions(options);
                    postControlResult(result, "stopFaceDetection", null);
                } catch (Throwable e) {
                    LiteavLog.w(TAG, "stopFaceDetection failed", e);
                }
            }
        }
        bindResult.set(false);
        // A fresh latch, separate from previewLatch, waits for the main-thread teardown.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mainHandler.post(() -> {
            try {
                // unbindAll runs before destroy; each step is wrapped so a failure in one still
                // clears its field and lets the next run.
                if (cameraProvider != null) {
                    cameraProvider.unbindAll();
                }
            } catch (Exception e) {
                LiteavLog.w(TAG, "unbindAll failed", e);
            } finally {
                cameraProvider = null;
            }
            try {
                if (lifecycleOwner != null) {
                    lifecycleOwner.destroy();
                }
            } catch (Exception e) {
                LiteavLog.w(TAG, "destroy lifecycleOwner failed", e);
            } finally {
                lifecycleOwner = null;
            }
            // boundCamera is cleared on the main thread after unbinding, so later control calls
            // see null and return early.
            boundCamera = null;
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LiteavLog.e(TAG, "stopCapture interrupted while waiting unbind preview", e);
        }
        // Only per-session values are reset; zoomLevel, exposureNormalization, tapToFocusEnabled,
        // faceDetectionEnabled, dynamicFps, rotationCorrection, resolutionStrategy and
        // faceAeStrategy carry over to the next startCapture.
        surfaceTexture = null;
        previewSize = null;
        supportedPreviewSizes = null;
        systemRotation = CameraRotation.NORMAL;
        torchEnabled = false;
        maxZoomRatio = 1.0F;
        minZoomRatio = 1.0F;
        focusPositionSupported = false;
        autoFocusing.set(false);
        stabilizationAbilityChecked = false;
        oisSupported = false;
        eisSupported = false;
        stabilizationMode = CameraStabilization.Mode.OFF;
        cropRegion = null;
        currentIso = 0;
        faceRectHolder.reset();
        captureState = CameraControllerInterface.CaptureState.IDLE;
        LiteavLog.i(TAG, "stopCapture success");
    }

    @Override
    public void turnOnTorch(boolean torch) {
        // Torch state is stored even while idle and applied after the next bind, but stopCapture
        // resets it to off.
        if (torchEnabled == torch) {
            return;
        }
        LiteavLog.i(TAG, "turnOnTorch:" + torch);
        torchEnabled = torch;
        applyTorch();
    }
    // CameraControllerInterface interface end

    private void applyExposureCompensation() {
        // A silent no-op while idle; startCaptureInternal calls it again after binding.
        final Camera camera = boundCamera;
        if (camera == null) {
            return;
        }
        final ExposureState exposureState = camera.getCameraInfo().getExposureState();
        if (!exposureState.isExposureCompensationSupported()) {
            LiteavLog.i(TAG, "camera doesn't support exposure compensation");
            return;
        }
        final Range<Integer> range = exposureState.getExposureCompensationRange();
        // PreviewSizeSelector.toExposureIndex turns the normalized value into an index for the
        // camera's reported lower and upper bounds.
        final int finalExposure = PreviewSizeSelector.toExposureIndex(
                exposureNormalization, range.getLower(), range.getUpper());
        final CameraControl cameraControl = camera.getCameraControl();
        final ListenableFuture<?> result = cameraControl.setExposureCompensationIndex(finalExposure);
        postControlResult(result, "setExposureCompensation", "exposure: " + finalExposure);
    }

    private void applyTorch() {
        final Camera camera = boundCamera;
        if (camera == null) {
            LiteavLog.e(TAG, "updateTorch fail, mCameraStatus:" + captureState);
            return;
        }
        // Skips cameras without a flash unit, leaving torchEnabled set as requested.
        if (!camera.getCameraInfo().hasFlashUnit()) {
            LiteavLog.w(TAG, "updateTorch fail, current camera no support flash unit.");
            return;
        }
        final boolean enabled = torchEnabled;
        final CameraControl cameraControl = camera.getCameraControl();
        final ListenableFuture<?> result = cameraControl.enableTorch(enabled);
        postControlResult(result, "updateTorch", "enabled: " + enabled);
    }

    /**
     * Runs on the caller's worker thread. It stores the texture for onSurfaceRequested, schedules
     * bindPreview on the main looper once the provider future completes, and blocks until
     * setBindResult or stopCapture releases the latch. Only after a successful bind does it read
     * the zoom range, push the stored zoom, exposure and torch settings, and probe focus-metering
     * support.
     */
    private boolean startCaptureInternal(final CameraCaptureParams captureParams, final SurfaceTexture surfaceTexture) {
        final Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            LiteavLog.e(TAG, "startCaptureInternal failed, application context is null");
            return false;
        }
        this.surfaceTexture = surfaceTexture;
        // A null value counts as true, so the front camera is used unless the parameter is
        // explicitly false.
        frontCamera = captureParams.a == null || captureParams.a;
        stabilizationAbilityChecked = false;
        try {
            bindResult.set(false);
            previewLatch = new CountDownLatch(1);
            // The listener is posted through executor, so bindPreview runs on the main looper
            // whichever thread completes the future.
            final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
            future.addListener(() -> bindPreview(future, captureParams), executor);
            // Waits without a timeout; onSurfaceRequested or a failure inside bindPreview calls
            // setBindResult to release it.
            previewLatch.await();
        } catch (InterruptedException e) {
            LiteavLog.e(TAG, "startCapture interrupted while waiting bind preview", e);
            setBindResult(false);
            return false;
        }
        if (!bindResult.get()) {
            return false;
        }
        final Camera camera = boundCamera;
        if (camera != null) {
            // ZoomState is LiveData; its current value may be null right after binding, in which
            // case the ratios keep their reset value of 1.
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState == null) {
                LiteavLog.w(TAG, "updateZoomLevelRange fail, zoom state is null");
            } else {
                minZoomRatio = zoomState.getMinZoomRatio();
                maxZoomRatio = zoomState.getMaxZoomRatio();
                LiteavLog.i(TAG, "updateZoomLevelRange, minZoomLevel:" + minZoomRatio + ", maxZoomLevel:" + maxZoomRatio);
            }
        }
        // Re-applies the settings stored while idle, now that a camera is bound.
        applyZoom();
        applyExposureCompensation();
        applyTorch();
        final Camera focusCamera = boundCamera;
        if (focusCamera == null) {
            LiteavLog.w(TAG, "checkFocusMeteringAbility failed, status: " + captureState);
            focusPositionSupported = false;
        } else {
            // The probe uses the centre of a unit-sized factory, so it asks whether the camera can
            // focus at a chosen point at all, independent of preview size.
            MeteringPoint point =
                    new SurfaceOrientedMeteringPointFactory(1.0F, 1.0F)
                            .createPoint(0.5F, 0.5F);
            // Metering mode flag 1: auto focus only.
            FocusMeteringAction action = new FocusMeteringAction
                    .Builder(
                    point,
                    1)
                    .build();
            focusPositionSupported = focusCamera.getCameraInfo().isFocusMeteringSupported(action);
            if (!focusPositionSupported) {
                LiteavLog.w(TAG, "Current " + (frontCamera ? "front camera" : "back camera") + " is not support focus position in preview.");
            }
        }
        LiteavLog.i(TAG, "startCaptureInternal success, zoomRange: (" + minZoomRatio + "," + maxZoomRatio + ")"
                + ", supportFocusMetering: " + focusPositionSupported);
        return true;
    }

    /**
     * Maps zoomLevel linearly onto the ratio range; for min 1, max 8 and level 0.5 the ratio is
     * 0.5 * 7 + 1 = 4.5. The clamp keeps float rounding from leaving the range.
     */
    private void applyZoom() {
        final Camera camera = boundCamera;
        if (camera == null) {
            return;
        }
        final float minZoom = minZoomRatio;
        final float level = zoomLevel;
        final float maxZoom = maxZoomRatio;
        // Map the normalized zoom level onto the camera's zoom ratio range.
        final float zoomRatio = MathUtils.clamp(level * (maxZoom - minZoom) + minZoom, minZoom, maxZoom);
        postControlResult(camera.getCameraControl().setZoomRatio(zoomRatio), "setZoom", "zoomRatio: " + zoomRatio);
    }

    /**
     * 获取SensorRotation
     */
    private static CameraRotation getSensorRotation(CameraInfo cameraInfo) {
        // Any failure, including a missing camera, falls back to NORMAL so binding can continue.
        if (cameraInfo == null) {
            LiteavLog.w(TAG, "getSensorRotation fail, cameraInfo is null");
            return CameraRotation.NORMAL;
        }
        try {
            return CameraRotation.fromValue(cameraInfo.getSensorRotationDegrees());
        } catch (Exception e) {
            LiteavLog.e(TAG, "getSensorRotation failed", e);
            return CameraRotation.NORMAL;
        }
    }

    /**
     * 获取CameraSensor的全部预览尺寸
     */
    private static List<Size> getSupportedPreviewSizes(CameraInfo cameraInfo) {
        // Returns null rather than an empty list on any failure; the result becomes
        // supportedPreviewSizes and the input to PreviewSizeSelector.
        if (cameraInfo == null) {
            LiteavLog.e(TAG, "getSupportedPreviewSizes fail, cameraInfo is null");
            return null;
        }
        try {
            final StreamConfigurationMap configurationMap =
                    getCameraCharacteristic(cameraInfo, CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (configurationMap == null) {
                LiteavLog.e(TAG, "getSupportedPreviewSizes fail, StreamConfigurationMap is null");
                return null;
            }
            // Only sizes the camera can output to a SurfaceTexture are listed, matching how the
            // preview is delivered.
            final android.util.Size[] outputSizes = configurationMap.getOutputSizes(SurfaceTexture.class);
            if (outputSizes == null) {
                LiteavLog.e(TAG, "getSupportedPreviewSizes fail, output sizes is null");
                return null;
            }
            final List<Size> result = new ArrayList<>(outputSizes.length);
            for (android.util.Size outputSize : outputSizes) {
                result.add(new Size(outputSize.getWidth(), outputSize.getHeight()));
            }
            return result;
        } catch (Exception e) {
            LiteavLog.e(TAG, "getSupportedPreviewSizes failed", e);
            return null;
        }
    }

    /**
     * Drops null, incomplete and inverted ranges; for example [15,30] and a null entry give just
     * [15,30]. Null or empty input yields an empty array, not null.
     */
    private static FpsRange[] toFpsRanges(Range<Integer>[] ranges) {
        if (ranges == null || ranges.length == 0) {
            return new FpsRange[0];
        }
        final List<FpsRange> result = new ArrayList<>(ranges.length);
        for (Range<Integer> range : ranges) {
            if (range == null || range.getLower() == null || range.getUpper() == null
                    || range.getLower() > range.getUpper()) {
                continue;
            }
            result.add(new FpsRange(range.getLower(), range.getUpper()));
        }
        return result.toArray(new FpsRange[0]);
    }

    /**
     * The flag is written before countDown, so the thread woken from await reads this result. The
     * latch field is read once so a concurrent reset of previewLatch cannot turn the countDown
     * into a null dereference.
     */
    private void setBindResult(boolean result) {
        CountDownLatch countDownLatch = previewLatch;
        bindResult.set(result);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * Runs on the main looper once the provider future is done. It unbinds everything, resolves
     * the camera and its characteristics, chooses a target resolution and AE fps range, configures
     * face detection and face AE through Camera2 interop, then binds one Preview to a fresh
     * lifecycle owner and starts it. Success is reported later by onSurfaceRequested; any
     * exception reports failure at once.
     */
    private void bindPreview(ListenableFuture<ProcessCameraProvider> future, CameraCaptureParams captureParams) {
        try {
            // The future is already done when this listener runs, so the 5000 ms timeout only
            // bounds an unexpected wait.
            cameraProvider = future.get(5000, TimeUnit.MILLISECONDS);
            lifecycleOwner = new SimpleLifecycleOwner();
            final ProcessCameraProvider cameraProvider = this.cameraProvider;
            // The thread check comes after the provider is assigned and the owner created;
            // stopCapture clears both fields in either case.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LiteavLog.e(TAG, "bindPreview must be called on UI thread");
                setBindResult(false);
                return;
            }
            // Unbinding first leaves this Preview as the only use case bound by the provider.
            cameraProvider.unbindAll();
            final CameraSelector cameraSelector = frontCamera ? CameraSelector.DEFAULT_FRONT_CAMERA :
                    CameraSelector.DEFAULT_BACK_CAMERA;
            final CameraInfo cameraInfo = selectCameraInfo(cameraProvider, cameraSelector);
            final CameraRotation sensorRotation = getSensorRotation(cameraInfo);
            final CameraRotation correction = rotationCorrection;
            final CameraRotation suggestedRotation = correction == null ? sensorRotation : correction;
            final List<Size> availableSizes = getSupportedPreviewSizes(cameraInfo);
            final Size targetSize = PreviewSizeSelector.selectPreviewSize(availableSizes, suggestedRotation, captureParams.c,
                    captureParams.d, resolutionStrategy);
            final android.util.Size targetResolution;
            // The selected size is swapped for 90 and 270 degree rotations, so 1280x720 at
            // ROTATION_90 is requested as 720x1280; 0 and 180 keep it unchanged.
            switch (suggestedRotation) {
                case ROTATION_90:
                case ROTATION_270:
                    targetResolution = new android.util.Size(targetSize.height, targetSize.width);
                    break;
                default:
                    targetResolution = new android.util.Size(targetSize.width, targetSize.height);
                    break;
            }
            final CameraCharacteristics.Key<Range<Integer>[]> aeAvailableTargetFpsRanges =
                    CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
            final int frameRate = captureParams.b;
            final Range<Integer>[] supportedFpsRange = getCameraCharacteristic(cameraInfo, aeAvailableTargetFpsRanges);
            final Preview.Builder previewBuilder = new Preview.Builder()
                    .setTargetRotation(0)
                    .setTargetResolution(targetResolution);
            final Camera2Interop.Extender<Preview.Builder> captureRequestBuilder =
                    new Camera2Interop.Extender<>(previewBuilder);
            // The session callback is how ISO and face statistics from every preview frame reach
            // captureCallback.
            captureRequestBuilder.setSessionCaptureCallback(captureCallback);
            // Set Auto Exposure frame rate range.
            final FpsRange[] aeFpsRange1 = toFpsRanges(supportedFpsRange);
            // PreviewSizeSelector chooses among the valid ranges using the requested frame rate
            // and dynamicFps; with no usable range no fps option is set and the camera keeps its
            // own default.
            final FpsRange aeFpsRange =
                    PreviewSizeSelector.selectFpsRange(aeFpsRange1, frameRate, dynamicFps);
            if (aeFpsRange != null) {
                captureRequestBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        new Range<>(aeFpsRange.min, aeFpsRange.max));
            }
            // Check camera face detection capability.
            boolean enableFaceDetection = faceDetectionEnabled && isFaceDetectionSupported(cameraInfo);
            // Check camera face AE strategy: 0 disables it, 2 applies to the front camera only, 3 to the back camera only.
            final int aeStrategy = faceAeStrategy;
            // Any other non-zero value, for example 1, enables face AE for both cameras.
            boolean supportFaceAE = aeStrategy != 0
                    && !(aeStrategy == 2 && !frontCamera)
                    && !(aeStrategy == 3 && frontCamera);
            if (supportFaceAE) {
                final int[] supportSceneModes = getCameraCharacteristic(cameraInfo,
                        CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
                // Face AE also needs the FACE_PRIORITY scene mode in the camera's scene list.
                supportFaceAE = isSupported(supportSceneModes);
                if (!supportFaceAE) {
                    LiteavLog.w(TAG, "enable face ae, but device not support.");
                }
            }
            // Enable Face Detection.
            if (enableFaceDetection) {
                captureRequestBuilder.setCaptureRequestOption(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                        CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
                faceDetectionRunning = true;
            }
            // Enable Face AE.
            if (supportFaceAE) {
                // Face AE turns on the face-detect mode too but does not set faceDetectionRunning,
                // so faces are only parsed when detection was also enabled.
                captureRequestBuilder.setCaptureRequestOption(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                        CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
                captureRequestBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_MODE,
                        CaptureRequest.CONTROL_MODE_USE_SCENE_MODE);
                captureRequestBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_SCENE_MODE,
                        CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY);
            }
            LiteavLog.i(TAG, "createPreview, targetResolution:" + targetResolution + ", aeFpsRange:" + aeFpsRange
                    + ", faceDetection:" + enableFaceDetection + ", faceAE:" + supportFaceAE);
            final Preview previewUseCase = previewBuilder.build();
            previewUseCase.setSurfaceProvider(this);
            // Binding happens while the owner is still CREATED; CameraX runs the use case once
            // start moves the owner to STARTED.
            boundCamera =
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, previewUseCase);
            // The observer is tied to the same owner, so it stops receiving states once
            // stopCapture destroys it.
            boundCamera.getCameraInfo().getCameraState().observe(lifecycleOwner, new CameraStateObserver());
            lifecycleOwner.start();
            // Rotation, sizes and the active array are published only after binding succeeds, for
            // later use by the face holder, the aspect check and the capture callback.
            faceRectHolder.sensorRotation = sensorRotation.mValue;
            faceRectHolder.frontCamera = frontCamera;
            systemRotation = sensorRotation;
            supportedPreviewSizes = availableSizes;
            cropRegion = getCameraCharacteristic(cameraInfo, CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            LiteavLog.i(TAG, "bindPreview success, front:" + frontCamera + ", sensorRotation:" + sensorRotation
                    + ", cameraRotation:" + suggestedRotation + ", expectSize:" + targetSize
                    + ", targetResolution:" + targetResolution);
        } catch (Exception e) {
            // Failures release the waiting caller with false; startCapture then calls stopCapture
            // to unbind whatever was bound.
            LiteavLog.e(TAG, "bindPreview failed.", e);
            setBindResult(false);
        }
    }

    // Camera状态改变回调Observer
    public class CameraStateObserver implements Observer<CameraState> {

        private CameraStateObserver() {
        }

        /**
         * Called on the main looper for each CameraState change of the bound camera. States
         * without an error are only logged; an error code is mapped with mapCameraError and handed
         * to the task dispatcher, which drops it unless capture is PREVIEWING and a callback is
         * set.
         */
        @Override
        public void onChanged(CameraState stateInfo) {
            if (stateInfo == null) {
                return;
            }
            final CameraState.StateError cameraError = stateInfo.getError();
            if (cameraError == null) {
                LiteavLog.i(TAG, "camera state changed, type:" + stateInfo.getType());
                return;
            }
            LiteavLog.e(TAG, "camera state changed, type:%s, errorCode:%d, errorType:%s, cause:%s",
                    stateInfo.getType(),
                    cameraError.getCode(),
                    cameraError.getType(),
                    cameraError.getCause());
            // Mapping happens before the hop, so the dispatcher task only captures an int.
            final int error = mapCameraError(cameraError.getCode());
            taskDispatcher.post(() -> {
                if (captureState != CameraControllerInterface.CaptureState.PREVIEWING) {
                    LiteavLog.w(TAG, "camera occur error, but camera is not previewing.");
                    return;
                }
                final CameraEventCallback callback = eventCallback;
                if (callback == null) {
                    LiteavLog.w(TAG, "notify camera error ignored, callback is null, error:" + error);
                    return;
                }
                callback.onCameraError(CameraXController.this, error);
            });
        }
    }

    /**
     * Frees the Surface wrapper created in onSurfaceRequested when CameraX reports the request
     * result, whatever that result is.
     */
    public class SurfaceReleaseListener implements Consumer<SurfaceRequest.Result> {
        private final Surface mSurface;

        public SurfaceReleaseListener(Surface surface) {
            mSurface = surface;
        }

        @Override
        public void accept(SurfaceRequest.Result result) {
            mSurface.release();
        }
    }

    /**
     * A lifecycle owner driven by hand rather than by an activity: CREATED on construction,
     * STARTED by start after binding, DESTROYED by stopCapture.
     */
    public static class SimpleLifecycleOwner implements LifecycleOwner {

        private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

        public SimpleLifecycleOwner() {
            mRegistry.setCurrentState(Lifecycle.State.CREATED);
        }

        public void destroy() {
            // Once DESTROYED, CameraX unbinds the use cases attached to this owner and LiveData
            // drops its observers.
            mRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return mRegistry;
        }

        public void start() {
            mRegistry.setCurrentState(Lifecycle.State.STARTED);
        }
    }

    // Whether the list contains the value 1 (FACE_PRIORITY scene mode, or the ON value of a stabilization mode).
    private boolean isSupported(int[] supportedModes) {
        // A null list, as returned when a characteristic is missing, counts as unsupported.
        if (supportedModes == null) {
            return false;
        }
        for (int mode : supportedModes) {
            if (mode == CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the OIS and EIS mode lists from the bound camera at most once per session; a missing
     * camera marks both unsupported and still sets the checked flag.
     */
    private void checkCameraStabilizationAbility() {
        if (stabilizationAbilityChecked) {
            return;
        }
        stabilizationAbilityChecked = true;
        final Camera currentCamera = boundCamera;
        if (currentCamera == null) {
            LiteavLog.w(TAG, "checkCameraStabilizationAbility failed, status: " + captureState);
            oisSupported = false;
            eisSupported = false;
            return;
        }
        final CameraInfo cameraInfo = currentCamera.getCameraInfo();
        oisSupported = isSupported(getCameraCharacteristic(cameraInfo,
                CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION));
        eisSupported = isSupported(getCameraCharacteristic(cameraInfo,
                CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES));
        LiteavLog.i(TAG, "Front camera" + ":" + frontCamera + ",check camera stabilization ability, OIS supported: "
                + oisSupported + ", EIS supported: " + eisSupported);
    }

    /**
     * True when the camera can report at least one face; a null cameraInfo or a missing key gives
     * false.
     */
    private static boolean isFaceDetectionSupported(CameraInfo cameraInfo) {
        Integer maxFaces = getCameraCharacteristic(cameraInfo, CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        return maxFaces != null && maxFaces > 0;
    }

    /**
     * Picks the first camera the selector accepts among those available, or null when none match
     * or filtering throws; callers pass that null on, and the helpers treat it as missing data.
     */
    private static CameraInfo selectCameraInfo(ProcessCameraProvider cameraProvider, CameraSelector cameraSelector) {
        try {
            final List<CameraInfo> cameraInfoList = cameraSelector.filter(cameraProvider.getAvailableCameraInfos());
            if (!cameraInfoList.isEmpty()) {
                return cameraInfoList.get(0);
            }
        } catch (Exception e) {
            LiteavLog.e(TAG, "selectCameraInfo failed", e);
        }
        LiteavLog.w(TAG, "selectCameraInfo fail, no camera matches the selector");
        return null;
    }

    /**
     * Reads a raw Camera2 characteristic through interop. It returns null for a missing camera, a
     * missing key or any thrown error, so every caller handles null.
     */
    private static <T> T getCameraCharacteristic(CameraInfo cameraInfo, CameraCharacteristics.Key<T> key) {
        if (cameraInfo == null) {
            LiteavLog.w(TAG, "getCameraCharacteristic fail, cameraInfo is null, key:" + key);
            return null;
        }
        try {
            return Camera2CameraInfo.from(cameraInfo).getCameraCharacteristic(key);
        } catch (Throwable e) {
            LiteavLog.e(TAG, "getCameraCharacteristic failed, key:" + key, e);
            return null;
        }
    }

    /**
     * Converts stabilizationMode and the probed OIS and EIS support into one options set. AUTO and
     * HIGH enable whatever is supported, MEDIUM prefers OIS alone and otherwise uses EIS, LOW uses
     * EIS only and OFF disables both; for example MEDIUM with only EIS supported gives OIS off and
     * EIS on.
     */
    private void applyStabilizationConfig() {
        final Camera camera = boundCamera;
        if (camera == null) {
            LiteavLog.i(TAG, "applyStabilizationConfig skipped, camera is not ready");
            return;
        }
        try {
            CameraControllerInterface.StabilizationConfig config;
            switch (stabilizationMode) {
                case AUTO:
                case HIGH:
                    config = new CameraControllerInterface.StabilizationConfig(oisSupported, eisSupported);
                    break;
                case MEDIUM:
                    config = oisSupported ? new CameraControllerInterface.StabilizationConfig(true, false)
                            : new CameraControllerInterface.StabilizationConfig(false, eisSupported);
                    break;
                case LOW:
                    config = new CameraControllerInterface.StabilizationConfig(false, eisSupported);
                    break;
                case OFF:
                default:
                    config = new CameraControllerInterface.StabilizationConfig(false, false);
                    break;
            }
            // Camera2CameraControl.setCaptureRequestOptions replaces the options previously set
            // through it rather than merging, so this set and the one sent by stopCapture each
            // override the last.
            final CaptureRequestOptions options = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                            config.oisEnabled ? CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
                                    : CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                            config.eisEnabled ? CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON
                                    : CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF)
                    .build();
            final ListenableFuture<?> result = Camera2CameraControl.from(camera.getCameraControl()).setCaptureRequestOptions(options);
            postControlResult(result, "applyStabilizationConfig", "OIS:" + config.oisEnabled + ", EIS:" + config.eisEnabled);
        } catch (Throwable e) {
            LiteavLog.e(TAG, "applyStabilizationConfig failed", e);
        }
    }

    /**
     * Attaches a logging listener that runs on the main looper. Plain cancellation and CameraX's
     * OperationCanceledException, raised for example when a newer request replaces this one, are
     * logged as info; any other failure is an error. The future's value itself is never used.
     */
    private void postControlResult(ListenableFuture<?> result, String name, String detail) {
        result.addListener(() -> {
            // Several callers pass a null detail, so it becomes an empty string for logging.
            String safeDetail = detail == null ? "" : detail;
            try {
                result.get();
            } catch (CancellationException e) {
                LiteavLog.i(TAG, name + " cancelled, " + safeDetail);
            } catch (ExecutionException e) {
                if (e.getCause() instanceof CameraControl.OperationCanceledException) {
                    LiteavLog.i(logTagResolver.resolve(name), "CameraXController",
                            "%s cancelled by a newer request, %s", name, safeDetail);
                } else {
                    LiteavLog.e(TAG, name + " failed, " + safeDetail, e);
                }
            } catch (Exception e) {
                LiteavLog.e(TAG, name + " failed, " + safeDetail, e);
            }
        }, executor);
    }
}
