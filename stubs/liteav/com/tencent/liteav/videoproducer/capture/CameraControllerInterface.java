// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.CameraControllerInterface: the camera backend
// the SDK's video producer drives.
package com.tencent.liteav.videoproducer.capture;

import android.graphics.SurfaceTexture;

import com.tencent.liteav.base.util.CameraRotation;
import com.tencent.liteav.base.util.Size;

public abstract class CameraControllerInterface {
    public enum CaptureState {
        IDLE, PREVIEWING
    }

    /** Optical and electronic stabilization to switch on. */
    public static class StabilizationConfig {
        public final boolean oisEnabled;
        public final boolean eisEnabled;

        public StabilizationConfig(boolean oisEnabled, boolean eisEnabled) {
            this.oisEnabled = oisEnabled;
            this.eisEnabled = eisEnabled;
        }
    }

    public abstract void enableCameraDynamicFps(boolean enable);

    public abstract void enableFaceDetection(boolean enable);

    public abstract void enableTapToFocus(boolean enable);

    public abstract FaceRect getCameraFaceRect();

    public abstract CameraRotation getCameraSystemRotation();

    public abstract int getCameraSystemRotationValue();

    public abstract int getCurrentCameraISO();

    public abstract float getExposureCompensationStep();

    public abstract int getMaxZoom();

    public abstract Size getPreviewSize();

    public abstract boolean isCameraAutoFocusFaceModeSupported();

    public abstract boolean isCameraFocusPositionInPreviewSupported();

    public abstract boolean isCurrentPreviewSizeAspectRatioMatch(int captureWidth, int captureHeight, boolean roundUp);

    public abstract boolean isTorchSupported();

    public abstract boolean isZoomSupported();

    public abstract void setCameraRotationCorrectionValue(int degree);

    public abstract void setCameraStabilizationMode(int mode);

    public abstract void setExposureCompensation(int exposure);

    public abstract void setExposureCompensationNormalization(float exposure);

    public abstract void setFaceAEStrategy(int value);

    public abstract void setResolutionStrategy(int value);

    public abstract void setZoom(float zoom);

    public abstract void startAutoFocusAtPosition(int x, int y);

    public abstract boolean startCapture(CameraCaptureParams captureParams, SurfaceTexture surfaceTexture, CameraEventCallback eventCallback);

    public abstract void stopCapture();

    public abstract void turnOnTorch(boolean torch);
}
