/*
 * Manages an EGL display, config, context and window surface so OpenGL ES 2 can draw into an
 * Android Surface. initialize must run first; it sets up every handle and makes the context
 * current on the calling thread. recreateSurface replaces only the window surface and keeps the
 * context and config. swapBuffers presents frames, and release tears everything down and resets
 * the fields so the helper can be initialized again. EGL failures are logged and reported as false
 * rather than thrown.
 */
package messaging

import android.opengl.EGL14
import android.view.Surface
import com.tencent.qgame.animplayer.util.ALog
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

class SurfaceEglHelper {
  private var egl: EGL10? = null
  private var eglDisplay: EGLDisplay? = EGL10.EGL_NO_DISPLAY
  private var eglSurface: EGLSurface? = EGL10.EGL_NO_SURFACE
  private var eglContext: EGLContext? = EGL10.EGL_NO_CONTEXT
  private var eglConfig: EGLConfig? = null

  /**
   * Returns true only when the window surface was created and then made current together with the
   * new context. Any EGL failure or thrown error is logged and yields false.
   */
  fun initialize(surface: Surface): Boolean {
    try {
      egl = EGLContext.getEGL() as EGL10
      eglDisplay = egl!!.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
      val version = IntArray(2)
      egl!!.eglInitialize(eglDisplay, version)
      eglConfig = chooseEglConfig(egl!!)
      eglSurface = egl!!.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null)
      eglContext = createEglContext(egl, eglDisplay, eglConfig)

      if (null != eglSurface && EGL10.EGL_NO_SURFACE != eglSurface) {
        if (!egl!!.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
          ALog.e(
            TAG,
            "make current error:" + Integer.toHexString(egl!!.eglGetError())
          )
          return false
        }
        return true
      } else {
        ALog.e(TAG, "error:" + Integer.toHexString(egl!!.eglGetError()))
        return false
      }
    } catch (e: Throwable) {
      ALog.e(TAG, "error:$e", e)
    }
    return false
  }

  fun recreateSurface(surface: Surface): Boolean {
    if (egl == null) {
      return false
    }
    try {
      // Detaches the context and old surface first, so the old surface is no longer current when
      // it is destroyed.
      egl!!.eglMakeCurrent(
        eglDisplay, EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_CONTEXT
      )
      if (eglSurface != EGL10.EGL_NO_SURFACE) {
        egl!!.eglDestroySurface(eglDisplay, eglSurface)
      }
      // Reuses the stored config so the new surface stays compatible with the context created in
      // initialize.
      eglSurface = egl!!.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null)

      if (null != eglSurface && EGL10.EGL_NO_SURFACE != eglSurface) {
        if (!egl!!.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
          ALog.e(
            TAG,
            ("recreate make current error:"
                + Integer.toHexString(egl!!.eglGetError()))
          )
          return false
        }
        return true
      } else {
        ALog.e(TAG, "recreate error:" + Integer.toHexString(egl!!.eglGetError()))
        return false
      }
    } catch (e: Throwable) {
      ALog.e(TAG, "error:$e", e)
    }
    return false
  }

  fun getWidth(): Int {
    return querySurface(EGL10.EGL_WIDTH)
  }

  fun getHeight(): Int {
    return querySurface(EGL10.EGL_HEIGHT)
  }

  fun swapBuffers() {
    if (null != eglDisplay && null != eglSurface && null != egl) {
      egl!!.eglSwapBuffers(eglDisplay, eglSurface)
    }
  }

  fun release() {
    if (egl != null) {
      egl!!.eglMakeCurrent(
        eglDisplay, EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_CONTEXT
      )
      egl!!.eglDestroySurface(eglDisplay, eglSurface)
      egl!!.eglDestroyContext(eglDisplay, eglContext)
      egl!!.eglTerminate(eglDisplay)
    }
    // These fields are reset even when egl was already null, so calling release twice leaves the
    // same state.
    egl = null
    eglDisplay = EGL10.EGL_NO_DISPLAY
    eglSurface = EGL10.EGL_NO_SURFACE
    eglContext = EGL10.EGL_NO_CONTEXT
    eglConfig = null
  }

  /**
   * Asks for at most one config with 8-bit red, green, blue and alpha, no depth or stencil buffer,
   * and ES 2 rendering support.
   */
  private fun chooseEglConfig(egl: EGL10): EGLConfig? {
    val configsNum = IntArray(1)
    val configs = arrayOfNulls<EGLConfig>(1)
    val RGBA_ATTRIBS = intArrayOf(
      EGL10.EGL_RENDERABLE_TYPE,
      EGL14.EGL_OPENGL_ES2_BIT,
      EGL10.EGL_RED_SIZE, 8,
      EGL10.EGL_GREEN_SIZE, 8,
      EGL10.EGL_BLUE_SIZE, 8,
      EGL10.EGL_ALPHA_SIZE, 8,
      EGL10.EGL_DEPTH_SIZE, 0,
      EGL10.EGL_STENCIL_SIZE, 0,
      EGL10.EGL_NONE
    )
    if (egl.eglChooseConfig(eglDisplay, RGBA_ATTRIBS, configs, configs.size, configsNum)) {
      // If the call succeeds but matches nothing, the slot is still null and null is returned.
      return configs[0]
    }
    return null
  }

  private fun createEglContext(
    egl: EGL10?,
    display: EGLDisplay?,
    config: EGLConfig?
  ): EGLContext? {
    // Requests client version 2, matching the ES 2 bit required when the config was chosen.
    val contextAttribs = intArrayOf(
      EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
      EGL14.EGL_NONE
    )
    var eglContext: EGLContext? = null
    if (egl != null) {
      eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs)
    }
    return eglContext
  }

  /**
   * Used by getWidth and getHeight. Returns 0 when EGL is not set up or the query fails, so a 0
   * size can mean either case.
   */
  private fun querySurface(what: Int): Int {
    val value = IntArray(1)
    if (egl != null && egl!!.eglQuerySurface(eglDisplay, eglSurface, what, value)) {
      return value[0]
    }
    return 0
  }

  companion object {
    const val TAG: String = "VapPlayer.SurfaceEglHelper"
  }
}
