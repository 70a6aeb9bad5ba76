// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.CameraEventCallback.
package com.tencent.liteav.videoproducer.capture;

public interface CameraEventCallback {
    void onCameraError(CameraControllerInterface controller, int errorCode);
}
