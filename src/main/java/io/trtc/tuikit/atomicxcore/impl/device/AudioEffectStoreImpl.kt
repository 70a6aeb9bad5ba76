/*
 * Mirrors the engine's audio effect state (voice changer, reverb, ear monitor on/off and volume)
 * in read-only state flows for callers. Setters only forward a command through EngineBridge and
 * never write the flows themselves. The flows change only when the engine posts an
 * "AudioEffectModule.stateChanged" event. handleStateChanged parses that event and routes it by
 * its "property" field. A ready-made instance is exposed as shared on the companion.
 */
package io.trtc.tuikit.atomicxcore.impl.device

import io.trtc.tuikit.atomicxcore.api.device.AudioChangerType
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectState
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.AudioReverbType
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioEffectStoreImpl : AudioEffectStore() {

    companion object {
        /**
         * Constructing this instance runs init, so the engine subscription is registered when
         * shared is first initialized.
         */
        val shared = AudioEffectStoreImpl()
    }

    private val audioChangerType = MutableStateFlow(AudioChangerType.NONE)
    private val audioReverbType = MutableStateFlow(AudioReverbType.NONE)
    private val earMonitorOpened = MutableStateFlow(false)
    /**
     * Starts at 100, the same fallback used when an event carries no numeric volume.
     */
    private val earMonitorVolume = MutableStateFlow(100)

    override val audioEffectState = AudioEffectState(
        audioChangerType.asStateFlow(),
        audioReverbType.asStateFlow(),
        earMonitorOpened.asStateFlow(),
        earMonitorVolume.asStateFlow(),
    )

    init {
        EngineBridge.subscribe(
            "AudioEffectModule.stateChanged"
        ) { _, json ->
            handleStateChanged(json)
        }
    }

    private fun handleStateChanged(json: String) {
        // Unparseable JSON, or a property that is missing or not a string, drops the event and
        // leaves every flow unchanged.
        val map = EngineBridge.parseJSON(json) ?: return
        // Each event updates only the single flow named by property, and names not listed here
        // change nothing.
        when (map["property"] as? String ?: return) {
            "audioChangerType" -> {
                // A missing or non-numeric value falls back to NONE, and a code that matches no
                // entry also maps to NONE instead of failing.
                val value = (map["audioChangerType"] as? Number)?.toInt()
                    ?: AudioChangerType.NONE.value
                audioChangerType.value = AudioChangerType.entries
                    .find { it.value == value } ?: AudioChangerType.NONE
            }
            "audioReverbType" -> {
                val value = (map["audioReverbType"] as? Number)?.toInt()
                    ?: AudioReverbType.NONE.value
                audioReverbType.value = AudioReverbType.entries
                    .find { it.value == value } ?: AudioReverbType.NONE
            }
            "isEarMonitorOpened" -> earMonitorOpened.value = map["isEarMonitorOpened"] as? Boolean ?: false
            "earMonitorVolume" -> earMonitorVolume.value = (map["earMonitorVolume"] as? Number)?.toInt() ?: 100
        }
    }

    /**
     * The new type shows up in audioChangerType only after the engine reports it through
     * stateChanged.
     */
    override fun setAudioChangerType(type: AudioChangerType) {
        EngineBridge.invoke("AudioEffectModule.setAudioChangerType", mapOf("type" to type.value))
    }

    override fun setAudioReverbType(type: AudioReverbType) {
        EngineBridge.invoke("AudioEffectModule.setAudioReverbType", mapOf("type" to type.value))
    }

    override fun setVoiceEarMonitorEnable(enable: Boolean) {
        EngineBridge.invoke("AudioEffectModule.setVoiceEarMonitorEnable", mapOf("enable" to enable))
    }

    override fun setVoiceEarMonitorVolume(volume: Int) {
        EngineBridge.invoke("AudioEffectModule.setVoiceEarMonitorVolume", mapOf("volume" to volume))
    }

    override fun reset() {
        // Sends an empty argument map, and the flows only follow if the engine then posts
        // stateChanged events.
        EngineBridge.invoke("AudioEffectModule.reset", mapOf<String, Any?>())
    }
}
