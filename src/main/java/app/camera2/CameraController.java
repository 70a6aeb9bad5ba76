/*
 * Declares the operations a camera controller must offer. These cover setup through presets,
 * output surfaces and sizes; live settings such as exposure, focus, zoom, torch and rotation;
 * queries for supported ranges and current state; and listener hooks typed by AvSyncState and
 * ILivePublicAPI. The interface fixes only signatures and two mode constants, so implementations
 * decide the order of calls and what the int results mean. Several methods declare
 * CameraAccessException, so callers of those must handle that checked exception.
 */
package app.camera2;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;

import c20.JsBridgeHandler;
import t10.AvSyncState;
import t10.ILivePublicAPI;
import t10.OutputSurface;

public interface CameraController {
    /**
     * The two mode values are 0 and 1. applyPreset takes a separate mode argument next to the
     * preset.
     */
    int MODE_PREVIEW = 0;
    int MODE_CAPTURE = 1;

    int applyPreset(int preset, int mode);

    int setOutputSurface(OutputSurface output);

    /**
     * Parameter order and types are int id, int width, float height, int height2, int format.
     * Callers must match them exactly, since the float sits between two ints.
     */
    int configure(int id, int width, float height, int height2, int format);

    void logEvent(boolean enabled, String event);

    int[] getExposureRange();

    int[] getCropSizes();

    int computeExposure(float targetExpo, AvSyncState.TranscodeResult out);

    void reset();

    Rect getPreviewRect(float aspectRatio);

    int[] getSupportedSizes();

    /**
     * The argument is annotated with AvSyncState.ErrorCode, and the method can throw the checked
     * CameraAccessException.
     */
    String getErrorMessage(@AvSyncState.ErrorCode int errorCode) throws CameraAccessException;

    int toggleTorch(boolean enabled);

    void release();

    int getFocusState();

    int[] getPreviewFpsRange();

    void setAutoFocus(boolean enabled);

    float[] getAperture();

    int getBufferCount();

    void setOrientation(int orientation);

    void setRotation(int rotation);

    int getTorchState();

    long[] getExposureTimeRange();

    void setSettings(AvSyncState.Settings mode, int focusMode);

    /**
     * ClassCastException is unchecked, so this throws clause does not force callers to catch it.
     */
    void setTag(Object tag) throws ClassCastException;

    void setStateListener(ILivePublicAPI.EventSink listener);

    void setExposureTime(long exposureTime);

    int parseParam(String value, int fallback) throws CameraAccessException;

    void applyRegion(float value, AvSyncState.TranscodeResult out);

    void startPreview();

    boolean isSupported(int feature);

    void setBrightness(int brightness);

    void setCallback(ILivePublicAPI.DnsProvider callback);

    float getMaxZoom();

    void applyExtras(Bundle extras);

    void close();

    void startCapture();

    void stopCapture();

    void setErrorListener(ILivePublicAPI.UrlWebView listener);

    void setExposure(float value);

    void setFocusMode(AvSyncState.FocusMode mode);

    void attachSurface(JsBridgeHandler surface, int index, AvSyncState.LiveEventListener owner);

    int getCameraId();

    void setFlashEnabled(boolean enabled);

    float[] getGains();

    /**
     * Declares the broad checked Exception, so every caller must catch or rethrow it.
     */
    int getTimestamp() throws Exception;

    Rect getCropRegion(float zoom);

    void applyParams(int width, int height, AvSyncState.Settings mode);

    void setZoom(float zoom);

    int getDisplayRotation();

    void prepare();

    int getFrameCount();

    int getMode();

    int getState() throws CameraAccessException;
}
