// Stand-in for CameraX (androidx.camera, not served here): no camera device; what a camera is bound for.
package androidx.camera.core;

public abstract class UseCase {
}
