/*
 * String keys naming optional camera features, such as high frame rate, stabilization and video
 * HDR, kept as public constants.
 */
package app.camera2;

public class CameraFeatures {
    public static final String ANTI_BINDING = "anti-binding";
    public static final String BODY_BEAUTY = "body-beauty";
    public static final String HIGH_FPS = "high-fps";
    public static final String STABILIZATION = "stabilization";
    public static final String VIDEO_HDR = "video-hdr";
    public static final String WIDE_ANGLE = "wide-angle";
    public static final String ZSL = "zsl";
}
