// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.CameraCaptureParams; the SDK's field names are
// not known here, so they are the ones the camera controller reads.
package com.tencent.liteav.videoproducer.capture;

public class CameraCaptureParams {
    /** Front camera; null means front. */
    public Boolean a;
    /** Frame rate. */
    public int b;
    /** Capture width. */
    public int c;
    /** Capture height. */
    public int d;
}
