package app.surface;

import android.opengl.EGLSurface;

import k.e1_2;

@e1_2(e1_2.a_2.LIBRARY_GROUP)
@ww.c_2
public abstract class SurfaceConfig {
    public static SurfaceConfig create(EGLSurface eglSurface, int surfaceWidth, int surfaceHeight) {
        return new AutoValue_SurfaceConfig(eglSurface, surfaceWidth, surfaceHeight);
    }

    public abstract EGLSurface getSurface();

    public abstract int getWidth();

    public abstract int getHeight();
}
