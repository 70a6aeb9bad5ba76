/*
 * Immutable AutoValue record pairing an EGL surface with its width and height. create is its only
 * factory, and the generated constructor rejects a null surface.
 */
package app.surface;

import android.opengl.EGLSurface;

import androidx.annotation.RestrictTo;

import com.google.auto.value.AutoValue;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@AutoValue
public abstract class SurfaceConfig {
    public static SurfaceConfig create(EGLSurface eglSurface, int surfaceWidth, int surfaceHeight) {
        return new AutoValue_SurfaceConfig(eglSurface, surfaceWidth, surfaceHeight);
    }

    public abstract EGLSurface getSurface();

    public abstract int getWidth();

    public abstract int getHeight();
}
