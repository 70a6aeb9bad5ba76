/*
 * Holds one static method whose body is empty.
 */
package app.camera2;

public final class CameraNoOp {

    public static void noOp() {
    }
}
