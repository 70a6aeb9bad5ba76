package io.trtc.tuikit.atomicxcore.api.device

import kotlinx.coroutines.flow.StateFlow

// ==================== State Data Class ====================

data class DeviceState(
    // Microphone and volume state
    val microphoneStatus: StateFlow<DeviceStatus>,
    val microphoneLastError: StateFlow<DeviceError?>,
    @Deprecated("Use microphoneVolume instead. Will be removed in version 5.5.")
    val captureVolume: StateFlow<Int>,
    @Deprecated("Use microphoneInputLevel instead. Will be removed in version 5.5.")
    val currentMicVolume: StateFlow<Int>,
    @Deprecated("Use speakerVolume instead. Will be removed in version 5.5.")
    val outputVolume: StateFlow<Int>,
    
    // Camera state
    val cameraStatus: StateFlow<DeviceStatus>,
    val cameraLastError: StateFlow<DeviceError?>,
    val isFrontCamera: StateFlow<Boolean>,
    val localMirrorType: StateFlow<MirrorType>,
    val localVideoQuality: StateFlow<VideoQuality>,
    
    // Audio output
    @Deprecated("Use currentSpeaker instead. Will be removed in version 5.5.")
    val currentAudioRoute: StateFlow<AudioRoute>,
    
    // Screen share
    @Deprecated("Use ScreenShareStore.screenShareState.screenStatus instead. Will be removed in version 5.5.")
    val screenStatus: StateFlow<DeviceStatus>,
    
    // Network
    val networkInfo: StateFlow<NetworkInfo>,
    val networkType: StateFlow<NetworkType>,
    
    // Device lists, current devices and levels
    val microphoneList: StateFlow<List<DeviceInfo>>,
    val currentMicrophone: StateFlow<DeviceInfo>,
    val microphoneVolume: StateFlow<Int>,
    val microphoneInputLevel: StateFlow<Int>,
    val cameraList: StateFlow<List<DeviceInfo>>,
    val currentCamera: StateFlow<DeviceInfo>,
    val speakerList: StateFlow<List<DeviceInfo>>,
    val currentSpeaker: StateFlow<DeviceInfo>,
    val speakerVolume: StateFlow<Int>,
    val speakerOutputLevel: StateFlow<Int>
)
