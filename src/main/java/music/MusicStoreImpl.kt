/*
 * Mirrors MusicModule's reported music state into flows and forwards commands to it. Commands go
 * through module.call with the argument maps below, and none of them changes a flow locally, so
 * state moves only when the module reports through onState. onEvent turns the module's error and
 * completion events into listener calls.
 */
package music

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.device.AudioMusicParam
import io.trtc.tuikit.atomicxcore.api.device.MusicListener
import io.trtc.tuikit.atomicxcore.api.device.MusicPlayStatus
import io.trtc.tuikit.atomicxcore.api.device.MusicState
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList
import live.EngineModule
import live.read

/**
 * Background music of one live room: playback calls go to MusicModule; its reports keep the URL,
 * status, progress, duration and volume, and playback errors and ends reach the music listeners.
 */
class MusicStoreImpl(liveID: String) : MusicStore() {
    private val module = EngineModule("MusicModule", liveID)
    private val playURL = MutableStateFlow("")
    private val playStatus = MutableStateFlow(MusicPlayStatus.IDLE)
    private val playProgress = MutableStateFlow(0)
    private val totalDuration = MutableStateFlow(0)
    /**
     * The volume reads 100 until the module reports one.
     */
    private val musicVolume = MutableStateFlow(100)
    private val listeners = ListenerList<MusicListener>()

    override val musicState = MusicState(playURL.asStateFlow(), playStatus.asStateFlow(), playProgress.asStateFlow(),
        totalDuration.asStateFlow(), musicVolume.asStateFlow())

    init {
        // Subscribed last, after the flows and listeners exist, because the callbacks write to
        // them.
        module.subscribe(::onState, ::onEvent)
    }

    override fun addMusicListener(listener: MusicListener?) = listeners.add(listener)

    override fun removeMusicListener(listener: MusicListener?) = listeners.remove(listener)

    /**
     * Only startPlay passes a completion; the other commands pass null, so their results reach no
     * caller.
     */
    override fun startPlay(param: AudioMusicParam, completion: CompletionHandler?) =
        module.call("startPlay", mapOf("id" to param.id, "path" to param.path, "loopCount" to param.loopCount), completion)

    override fun stopPlay() = module.call("stopPlay", emptyMap(), null)

    override fun pausePlay() = module.call("pausePlay", emptyMap(), null)

    override fun resumePlay() = module.call("resumePlay", emptyMap(), null)

    override fun seek(position: Int) = module.call("seek", mapOf("position" to position), null)

    override fun setPitch(pitch: Double) = module.call("setPitch", mapOf("pitch" to pitch), null)

    override fun setMusicVolume(volume: Int) = module.call("setMusicVolume", mapOf("volume" to volume), null)

    /**
     * The old overload builds a parameter from the URL alone, so the other fields keep their
     * defaults.
     */
    @Deprecated("Use startPlay(param: AudioMusicParam, completion) instead.")
    override fun startPlay(url: String, completion: CompletionHandler?) = startPlay(AudioMusicParam(path = url), completion)

    /**
     * Unknown properties are ignored, and a value that cannot be read leaves its flow unchanged.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "playURL" -> data.read<String>(property)?.let { playURL.value = it }
            "playStatus" -> data.read<MusicPlayStatus>(property)?.let { playStatus.value = it }
            "playProgress" -> data.read<Int>(property)?.let { playProgress.value = it }
            "totalDuration" -> data.read<Int>(property)?.let { totalDuration.value = it }
            "musicVolume" -> data.read<Int>(property)?.let { musicVolume.value = it }
        }
    }

    private fun onEvent(type: String, data: JsonObject) {
        // A missing playURL is passed as "", and a missing errorCode is passed as -1.
        val url = data.read<String>("playURL") ?: ""
        when (type) {
            "onPlayError" -> listeners.notify { onPlayError(url, data.read<Int>("errorCode") ?: -1) }
            "onPlayCompleted" -> listeners.notify { onPlayCompleted(url) }
        }
    }
}
