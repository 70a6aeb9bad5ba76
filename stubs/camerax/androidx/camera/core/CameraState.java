// Stand-in for CameraX (androidx.camera, not served here): no camera device; a camera's state and its error, if any.
package androidx.camera.core;

public class CameraState {
    public enum Type {
        PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED
    }

    public enum ErrorType {
        RECOVERABLE, CRITICAL
    }

    /**
     * Unlike CameraX, this stub defines no named error-code constants, so codes are passed and
     * compared as bare ints.
     */
    public static class StateError {
        private final int code;
        private final Throwable cause;

        private StateError(int code, Throwable cause) {
            this.code = code;
            this.cause = cause;
        }

        public static StateError create(int code, Throwable cause) {
            return new StateError(code, cause);
        }

        public int getCode() {
            return code;
        }

        /** Codes below 5 can recover; the others cannot. */
        public ErrorType getType() {
            return code < 5 ? ErrorType.RECOVERABLE : ErrorType.CRITICAL;
        }

        public Throwable getCause() {
            return cause;
        }
    }

    private final Type type;
    private final StateError error;

    private CameraState(Type type, StateError error) {
        this.type = type;
        this.error = error;
    }

    public static CameraState create(Type type, StateError error) {
        return new CameraState(type, error);
    }

    public Type getType() {
        return type;
    }

    public StateError getError() {
        return error;
    }
}
