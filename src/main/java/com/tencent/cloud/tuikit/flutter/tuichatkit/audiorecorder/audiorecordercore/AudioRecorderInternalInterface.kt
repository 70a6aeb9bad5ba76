/*
 * Declares the recorder contract: start and stop recording, attach a listener, and toggle AI
 * de-noising.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.audiorecorder.audiorecordercore

import com.tencent.cloud.tuikit.flutter.tuichatkit.audiorecorder.audiorecorderimpl.RecorderListener

interface AudioRecorderInternalInterface {
    /**
     * Because filePath defaults to null, callers can omit it by passing mode and limit as named
     * arguments.
     */
    fun startRecord(filePath: String? = null, mode: Int, limit: Int)

    fun stopRecord()

    fun setListener(listener: RecorderListener?)

    fun enableAIDeNoise(enable: Boolean)

}
