/*
 * Puts the device into communication audio mode and holds voice-call audio focus for a real-time
 * voice session. enter saves the current mode and requests focus, and exit restores that mode and
 * abandons focus. The active flag makes repeated calls harmless, and later focus changes are
 * forwarded to onFocusChange.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.realtimeaudio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * 实时语音通话音频路由与焦点管理。
 */
internal class VoiceCallAudioMode(
    context: Context,
    private val onFocusChange: (hasFocus: Boolean) -> Unit,
) {
    private val audioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Saved only on an enter that follows an exit, so repeated enters cannot overwrite the
     * original mode.
     */
    private var previousAudioMode: Int = AudioManager.MODE_NORMAL
    private var active = false
    private var focusGranted = false

    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Permanent and transient losses both report false, while ducking losses are ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> onFocusChange(true)
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> onFocusChange(false)

            else -> Unit
        }
    }

    /** 进入语音通话音频路由，返回是否获取到音频焦点。 */
    fun enter(): Boolean {
        // A repeated enter requests nothing and returns the earlier result.
        if (active) return focusGranted
        active = true
        previousAudioMode = audioManager.mode

        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        // On API 26 and later the request object is kept so exit can abandon that same request,
        // while older versions identify focus by the listener.
        val focusResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setOnAudioFocusChangeListener(
                    audioFocusListener,
                    Handler(Looper.getMainLooper())
                )
                .build()
            audioFocusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        // The mode stays switched even when focus is refused, so exit is still required.
        focusGranted = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        if (!focusGranted) {
            Log.w(TAG, "audio focus not granted: $focusResult")
        }
        return focusGranted
    }

    fun exit() {
        if (!active) return
        active = false
        focusGranted = false

        audioManager.mode = previousAudioMode

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            audioFocusRequest = null
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    private companion object {
        const val TAG = "VoiceCallAudioMode"
    }
}
