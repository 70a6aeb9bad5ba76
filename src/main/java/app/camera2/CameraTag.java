/*
 * Defines one public constant, TAG, a one-character string.
 */
package app.camera2;

public class CameraTag {
    public static final String TAG = "c";
}
