/*
 * Offers playback controls by passing each call, with its arguments unchanged, to one PlayerImpl
 * that the wrapper creates and owns, so any state kept between calls lives in that object.
 */
package io.trtc.tuikit.atomicxcore.api.live

import player.PlayerImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView

class AtomicPlayer {
    /**
     * Built once per AtomicPlayer and never replaced or exposed, so every call on one instance
     * reaches the same player.
     */
    private val impl = PlayerImpl()

    fun joinChannel(liveID: String, completion: CompletionHandler? = null) = impl.joinChannel(liveID, completion)

    fun leaveChannel() = impl.leaveChannel()

    fun addListener(listener: PlayerListener?) = impl.addListener(listener)

    fun removeListener(listener: PlayerListener?) = impl.removeListener(listener)

    fun setRenderRotation(rotation: PlayerRenderRotation) = impl.setRenderRotation(rotation)

    fun snapshot(callback: SnapshotCallback? = null) = impl.snapshot(callback)

    fun startPlay(url: String) = impl.startPlay(url)

    fun stopPlay() = impl.stopPlay()

    fun setView(view: AtomicLiveView) = impl.setView(view)

    fun setVolume(volume: Int) = impl.setVolume(volume)

    /**
     * The completion handler defaults to null and is passed on as it is.
     */
    fun switchStream(url: String, completionHandler: CompletionHandler? = null) = impl.switchStream(url, completionHandler)

    fun enableAdvancedFeature(key: String, value: Any) = impl.enableAdvancedFeature(key, value)

    fun getState(): PlayerState = impl.getState()

    fun enableReceiveSeiMessage(enabled: Boolean, payloadType: Int) = impl.enableReceiveSeiMessage(enabled, payloadType)
}
