/*
 * Checked camera-manager failure; when a type is given, its enum name becomes the message.
 */
package com.prireren.camerawesome.exceptions;

public class CameraManagerException extends Exception {

    public enum CameraManagerErrorType {
        MISSING_PERMISSION,
        INTERRUPTED,
        CANNOT_OPEN_CAMERA,
        LOCKED,
    }

    public CameraManagerException() {}

    public CameraManagerException(CameraManagerErrorType type) {
        // For example LOCKED yields the message "LOCKED".
        super(type.name());
    }

    public CameraManagerException(CameraManagerErrorType type, Throwable cause) {
        super(type.name(), cause);
    }

    public CameraManagerException(Throwable cause) {
        super(cause);
    }
}
