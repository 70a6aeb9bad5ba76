// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.CameraRotation.
package com.tencent.liteav.base.util;

public enum CameraRotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    public final int mValue;

    CameraRotation(int value) {
        mValue = value;
    }

    public static boolean isValid(int degree) {
        for (CameraRotation rotation : values()) {
            if (rotation.mValue == degree) {
                return true;
            }
        }
        return false;
    }

    /** NORMAL for a degree that is no rotation. */
    public static CameraRotation fromValue(int degree) {
        for (CameraRotation rotation : values()) {
            if (rotation.mValue == degree) {
                return rotation;
            }
        }
        return NORMAL;
    }
}
