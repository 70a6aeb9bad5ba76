/*
 * Defines the device-control API: opening and closing the local camera and microphone, and
 * choosing the camera, microphone and speaker. It also covers microphone, speaker and camera
 * tests, volumes, mirroring, video quality and a reset. Observers read current values through
 * deviceState. Several older methods are deprecated, and each names its replacement. shared()
 * returns the DeviceStoreImpl singleton.
 */
package io.trtc.tuikit.atomicxcore.api.device

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.view.CameraView
import io.trtc.tuikit.atomicxcore.impl.device.DeviceStoreImpl

/**
 * DeviceStore
 *
 * Unified device store
 *
 */
abstract class DeviceStore {

    abstract val deviceState: DeviceState

    abstract fun openLocalCamera(isFront: Boolean, completionHandler: CompletionHandler?)

    abstract fun closeLocalCamera()

    abstract fun openLocalMicrophone(completionHandler: CompletionHandler?)

    abstract fun closeLocalMicrophone()

    abstract fun switchMirror(mirrorType: MirrorType)

    abstract fun updateVideoQuality(quality: VideoQuality, orientation: VideoOrientation = VideoOrientation.PORTRAIT)

    abstract fun setCurrentCamera(cameraInfo: DeviceInfo)

    abstract fun setCurrentMicrophone(microphoneInfo: DeviceInfo)

    abstract fun setCurrentSpeaker(speakerInfo: DeviceInfo)

    abstract fun startMicrophoneTest(interval: Int)

    abstract fun stopMicrophoneTest()

    /**
     * Start speaker test
     * @param loopPath Audio file path
     */
    abstract fun startSpeakerTest(loopPath: String)

    abstract fun stopSpeakerTest()

    abstract fun startCameraTest(cameraView: CameraView, completionHandler: CompletionHandler?)

    abstract fun stopCameraTest()

    /**
     * Deprecated methods stay callable, but the compiler warns at each use site with the message
     * that names the replacement.
     */
    @Deprecated(message = "Use setMicrophoneVolume instead. Will be removed in version 5.5.")
    abstract fun setCaptureVolume(volume: Int)

    abstract fun setMicrophoneVolume(volume: Int)

    @Deprecated(message = "Use setSpeakerVolume instead. Will be removed in version 5.5.")
    abstract fun setOutputVolume(volume: Int)

    abstract fun setSpeakerVolume(volume: Int)

    @Deprecated(message = "Use ScreenShareStore.startScreenShare instead. Will be removed in version 5.5.")
    abstract fun startScreenShare()

    @Deprecated(message = "Use ScreenShareStore.stopScreenShare instead. Will be removed in version 5.5.")
    abstract fun stopScreenShare()

    @Deprecated(message = "Use setCurrentSpeaker instead. Will be removed in version 5.5.")
    abstract fun setAudioRoute(route: AudioRoute)

    @Deprecated(message = "Use setCurrentCamera instead. Will be removed in version 5.5.")
    abstract fun switchCamera(isFront: Boolean)

    abstract fun reset()

    /**
     * Unlike BaseBeautyStore.shared, this returns the singleton directly, without StoreFactory's
     * cache and without a declared exception.
     */
    companion object {
        @JvmStatic
        fun shared(): DeviceStore {
            return DeviceStoreImpl.shared
        }
    }

}
