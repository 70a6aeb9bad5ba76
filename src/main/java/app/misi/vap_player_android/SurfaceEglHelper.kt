/*
 * Sets up EGL 1.0 so that GLES 2 drawing lands in an Android Surface. Call initialize first, on
 * the thread that will draw, because it makes the context current there. After that, call
 * swapBuffers after each frame and recreateSurface when the window changes, then release at the
 * end. All methods share the egl, display, surface, context and config fields. release puts these
 * back to the EGL "no" values, so the helper can be initialized again.
 */
package app.misi.vap_player_android

import android.opengl.EGL14
import android.view.Surface

import com.tencent.qgame.animplayer.util.ALog

import javax.microedition.khronos.egl.EGL
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

/**
 * Holds an EGL display, config, window surface and context for rendering into a [Surface].
 */
class SurfaceEglHelper {
    /**
     * Stays null until initialize runs and again after release. querySurface, swapBuffers,
     * recreateSurface and release check it before making any EGL call.
     */
    private var egl: EGL10? = null
    private var display: EGLDisplay? = EGL10.EGL_NO_DISPLAY
    private var surface: EGLSurface? = EGL10.EGL_NO_SURFACE
    private var context: EGLContext? = EGL10.EGL_NO_CONTEXT
    private var config: EGLConfig? = null

    /**
     * Initializes EGL display, config, surface, context, and makes it current on this thread.
     *
     * @param surface the window to render into.
     */
    fun initialize(surface: Surface): Boolean {
        try {
            // Fields are filled one step at a time. When a later step fails, the earlier fields
            // keep their values until release clears them.
            egl = EGLContext.getEGL() as EGL10
            display = egl!!.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            egl!!.eglInitialize(display, version)
            // Gives null when eglChooseConfig reports failure.
            config = chooseConfig(egl!!)
            this.surface = egl!!.eglCreateWindowSurface(display, config, surface, null)
            // The context is created before the surface is checked, so a false return can still
            // leave a context behind for release to destroy.
            context = createContext(egl, display, config)
            if (this.surface == null || this.surface == EGL10.EGL_NO_SURFACE) {
                ALog.e(TAG, "error:" + Integer.toHexString(egl!!.eglGetError()))
                return false
            }
            if (!egl!!.eglMakeCurrent(display, this.surface, this.surface, context)) {
                ALog.e(TAG, "make current error:" + Integer.toHexString(egl!!.eglGetError()))
                return false
            }
            return true
        } catch (e: Throwable) {
            ALog.e(TAG, "error:$e", e)
            return false
        }
    }

    private fun chooseConfig(egl: EGL10): EGLConfig? {
        val configsNum = IntArray(1)
        val configs = arrayOfNulls<EGLConfig>(1)
        // The list holds key-value pairs and ends with EGL_NONE. It asks for 8 bits per color and
        // alpha channel, with no depth or stencil buffer.
        val configSpec = intArrayOf(
            EGL10.EGL_RENDERABLE_TYPE, 4,
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_DEPTH_SIZE, 0,
            EGL10.EGL_STENCIL_SIZE, 0,
            EGL10.EGL_NONE
        )
        // Asks for at most one matching config and takes the first.
        if (egl.eglChooseConfig(display, configSpec, configs, 1, configsNum)) {
            return configs[0]
        }
        return null
    }

    fun getSurfaceWidth(): Int {
        return querySurface(EGL10.EGL_WIDTH)
    }

    fun getSurfaceHeight(): Int {
        return querySurface(EGL10.EGL_HEIGHT)
    }

    /**
     * Returns 0 before initialize, after release, or when the query fails. A width or height of 0
     * therefore means the size is unknown.
     */
    private fun querySurface(which: Int): Int {
        val value = IntArray(1)
        return if (egl != null && egl!!.eglQuerySurface(display, surface, which, value)) {
            value[0]
        } else 0
    }

    /**
     * Does nothing while egl is null, so calls made before initialize or after release are
     * ignored.
     */
    fun swapBuffers() {
        if (display != null && surface != null && egl != null) {
            egl!!.eglSwapBuffers(display, surface)
        }
    }

    private fun createContext(egl: EGL10?, display: EGLDisplay?, config: EGLConfig?): EGLContext? {
        // Client version 2 requests a GLES 2 context. Passing EGL_NO_CONTEXT means it shares
        // objects with no other context.
        val contextSpec = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
        return egl?.eglCreateContext(
            display,
            config,
            EGL10.EGL_NO_CONTEXT,
            contextSpec
        )
    }

    /**
     * Replaces only the window surface. The display, config and context from initialize are kept.
     * Returns false if initialize never ran.
     */
    fun recreateSurface(surface: Surface): Boolean {
        if (egl == null) {
            return false
        }
        try {
            // The surface is unbound first, so it is no longer current when it is destroyed.
            egl!!.eglMakeCurrent(
                display,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT
            )
            if (this.surface != EGL10.EGL_NO_SURFACE) {
                egl!!.eglDestroySurface(display, this.surface)
            }
            // A failure leaves no surface bound, and the method returns false.
            this.surface = egl!!.eglCreateWindowSurface(display, config, surface, null)
            if (this.surface == null || this.surface == EGL10.EGL_NO_SURFACE) {
                ALog.e(TAG, "recreate error:" + Integer.toHexString(egl!!.eglGetError()))
                return false
            }
            if (!egl!!.eglMakeCurrent(display, this.surface, this.surface, context)) {
                ALog.e(TAG, "recreate make current error:" + Integer.toHexString(egl!!.eglGetError()))
                return false
            }
            return true
        } catch (e: Throwable) {
            ALog.e(TAG, "error:$e", e)
            return false
        }
    }

    /**
     * Unbinds, then destroys the surface and context and terminates the display, then resets every
     * field. A second call skips the EGL calls and only resets the fields again.
     */
    fun release() {
        if (egl != null) {
            egl!!.eglMakeCurrent(
                display,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT
            )
            egl!!.eglDestroySurface(display, surface)
            egl!!.eglDestroyContext(display, context)
            egl!!.eglTerminate(display)
        }
        egl = null
        display = EGL10.EGL_NO_DISPLAY
        surface = EGL10.EGL_NO_SURFACE
        context = EGL10.EGL_NO_CONTEXT
        config = null
    }

    companion object {
        private const val TAG = "VapPlayer.SurfaceEglHelper"
    }
}
