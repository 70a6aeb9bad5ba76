// Stand-in for CameraX (androidx.camera, not served here): the opt-in marker of the Camera2 interop API.
package androidx.camera.camera2.interop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalCamera2Interop {
}
