package io.trtc.tuikit.atomicxcore.impl.common

/**
 * SDK log: one instance per area (call, live, common) and tag, written to the Android log.
 */
class Log private constructor(private val tag: String) {

    companion object {
        @JvmStatic
        fun getCallLog(tag: String): Log = Log("AtomicXCore-Call-$tag")

        @JvmStatic
        fun getLiveLog(tag: String): Log = Log("AtomicXCore-Live-$tag")

        @JvmStatic
        fun getCommonLog(tag: String): Log = Log("AtomicXCore-$tag")
    }

    fun d(message: String) {
        android.util.Log.d(tag, message)
    }

    fun info(message: String) {
        android.util.Log.i(tag, message)
    }

    fun error(message: String) {
        android.util.Log.e(tag, message)
    }
}
