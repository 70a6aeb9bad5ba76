/*
 * Checked preview failure built the same way, with EMPTY_SIZE as its only type.
 */
package com.prireren.camerawesome.exceptions;

public class CameraPreviewException extends Exception {

    public enum CameraPreviewErrorType {
        EMPTY_SIZE,
    }

    public CameraPreviewException() {}

    public CameraPreviewException(CameraPreviewErrorType type) {
        // The message is the type's name, "EMPTY_SIZE".
        super(type.name());
    }

    public CameraPreviewException(CameraPreviewErrorType type, Throwable cause) {
        super(type.name(), cause);
    }

    public CameraPreviewException(Throwable cause) {
        super(cause);
    }
}
