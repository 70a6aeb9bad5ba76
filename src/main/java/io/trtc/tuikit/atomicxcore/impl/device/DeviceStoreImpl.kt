/*
 * Keeps the device and network state of the local client (microphone, camera, speaker, audio
 * route, screen share, network) as read-only StateFlows. It forwards every command to a native
 * engine through EngineBridge, using string method names and argument maps. No command writes a
 * flow itself: the flows change only when engine events arrive through the subscriptions made at
 * construction and are parsed by the private handlers. List-type state is merged incrementally
 * according to a modify type carried in each event, and one instance is exposed through the
 * companion.
 */
package io.trtc.tuikit.atomicxcore.impl.device

import io.trtc.tuikit.atomicxcore.api.device.AudioRoute
import io.trtc.tuikit.atomicxcore.api.device.DeviceError
import io.trtc.tuikit.atomicxcore.api.device.DeviceInfo
import io.trtc.tuikit.atomicxcore.api.device.DeviceState
import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MirrorType
import io.trtc.tuikit.atomicxcore.api.device.NetworkInfo
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.device.NetworkType
import io.trtc.tuikit.atomicxcore.api.device.VideoOrientation
import io.trtc.tuikit.atomicxcore.api.device.VideoQuality
import io.trtc.tuikit.atomicxcore.api.view.CameraView
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.common.ListModifyType
import io.trtc.tuikit.atomicxcore.impl.common.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceStoreImpl : DeviceStore() {

    companion object {
        /**
         * The getter always returns the single instance created when the companion is initialized,
         * so every caller shares the same flows and event subscriptions.
         */
        val shared: DeviceStoreImpl get() = sharedInstance
        private val sharedInstance = DeviceStoreImpl()
    }

    /**
     * These mutable flows are private and written only by the event handlers below. Outside code
     * can observe them only through the read-only views in deviceState. They must stay declared
     * above the init block, because initializers run in textual order and the handlers write these
     * fields.
     */
    private val microphoneStatus = MutableStateFlow(DeviceStatus.OFF)
    private val microphoneLastError = MutableStateFlow(DeviceError.NO_ERROR)
    /**
     * microphoneVolume and captureVolume are always written together from one stateChanged
     * property, as are speakerVolume and outputVolume, so each pair holds the same value once any
     * such event arrives.
     */
    private val microphoneVolume = MutableStateFlow(100)
    private val currentMicVolume = MutableStateFlow(0)
    private val speakerVolume = MutableStateFlow(100)
    private val cameraStatus = MutableStateFlow(DeviceStatus.OFF)
    private val cameraLastError = MutableStateFlow(DeviceError.NO_ERROR)
    private val isFrontCamera = MutableStateFlow(true)
    private val localMirrorType = MutableStateFlow(MirrorType.AUTO)
    private val localVideoQuality = MutableStateFlow(VideoQuality.QUALITY_720P)
    private val currentAudioRoute = MutableStateFlow(AudioRoute.SPEAKERPHONE)
    private val screenStatus = MutableStateFlow(DeviceStatus.OFF)
    private val networkInfo = MutableStateFlow(NetworkInfo())
    private val networkType = MutableStateFlow(NetworkType.UNKNOWN)

    private val microphoneList = MutableStateFlow<List<DeviceInfo>>(emptyList())
    private val currentMicrophone = MutableStateFlow(DeviceInfo())
    private val captureVolume = MutableStateFlow(100)
    private val microphoneInputLevel = MutableStateFlow(0)

    private val cameraList = MutableStateFlow<List<DeviceInfo>>(emptyList())
    private val currentCamera = MutableStateFlow(DeviceInfo())

    private val speakerList = MutableStateFlow<List<DeviceInfo>>(emptyList())
    private val currentSpeaker = MutableStateFlow(DeviceInfo())
    private val outputVolume = MutableStateFlow(100)
    private val speakerOutputLevel = MutableStateFlow(0)

    /**
     * Subscribing before calling initialize means events the engine emits while initializing are
     * already routed to the handlers.
     */
    init {
        subscribeEngineEvents()
        // A failed initialize is only logged; nothing is retried, and the flows keep their default
        // values until events arrive.
        EngineBridge.invokeWithResultHandler("DeviceModule.initialize", emptyMap()) { errorCode, message, _ ->
            if (errorCode != 0) {
                Log.getCommonLog("DeviceStoreImpl").error("initialize failed: $errorCode, $message")
            }
        }
    }

    /**
     * Each asStateFlow view lets callers collect the value but not assign it.
     */
    override val deviceState = DeviceState(
        microphoneStatus = microphoneStatus.asStateFlow(),
        microphoneLastError = microphoneLastError.asStateFlow(),
        microphoneVolume = microphoneVolume.asStateFlow(),
        currentMicVolume = currentMicVolume.asStateFlow(),
        speakerVolume = speakerVolume.asStateFlow(),
        cameraStatus = cameraStatus.asStateFlow(),
        cameraLastError = cameraLastError.asStateFlow(),
        isFrontCamera = isFrontCamera.asStateFlow(),
        localMirrorType = localMirrorType.asStateFlow(),
        localVideoQuality = localVideoQuality.asStateFlow(),
        currentAudioRoute = currentAudioRoute.asStateFlow(),
        screenStatus = screenStatus.asStateFlow(),
        networkInfo = networkInfo.asStateFlow(),
        networkType = networkType.asStateFlow(),
        microphoneList = microphoneList.asStateFlow(),
        currentMicrophone = currentMicrophone.asStateFlow(),
        captureVolume = captureVolume.asStateFlow(),
        microphoneInputLevel = microphoneInputLevel.asStateFlow(),
        cameraList = cameraList.asStateFlow(),
        currentCamera = currentCamera.asStateFlow(),
        speakerList = speakerList.asStateFlow(),
        currentSpeaker = currentSpeaker.asStateFlow(),
        outputVolume = outputVolume.asStateFlow(),
        speakerOutputLevel = speakerOutputLevel.asStateFlow(),
    )

    // ── Camera control ───────────────────────────────────────────────────

    override fun openLocalCamera(isFront: Boolean, handler: io.trtc.tuikit.atomicxcore.api.CompletionHandler?) {
        // The handler reports only the call's outcome. cameraStatus changes later, when the engine
        // sends onCameraStateChanged or a stateChanged event.
        EngineBridge.invokeWithCompletion("DeviceModule.openLocalCamera", mapOf("isFront" to isFront), handler)
    }

    override fun closeLocalCamera() {
        EngineBridge.invoke("DeviceModule.closeLocalCamera", emptyMap())
    }

    override fun switchCamera(isFront: Boolean) {
        EngineBridge.invoke("DeviceModule.switchCamera", mapOf("isFront" to isFront))
    }

    override fun updateVideoQuality(quality: VideoQuality, orientation: VideoOrientation) {
        // The enums travel as their integer value; localVideoQuality is updated only when the
        // engine echoes a localVideoQuality property back.
        EngineBridge.invoke("DeviceModule.updateVideoQuality", mapOf("quality" to quality.value,"orientation" to orientation.value))
    }

    override fun switchMirror(mirrorType: MirrorType) {
        EngineBridge.invoke("DeviceModule.switchMirror", mapOf("mirrorType" to mirrorType.value))
    }

    // ── Audio control ────────────────────────────────────────────────────

    override fun openLocalMicrophone(handler: io.trtc.tuikit.atomicxcore.api.CompletionHandler?) {
        EngineBridge.invokeWithCompletion("DeviceModule.openLocalMicrophone", emptyMap(), handler)
    }

    override fun closeLocalMicrophone() {
        EngineBridge.invoke("DeviceModule.closeLocalMicrophone", emptyMap())
    }

    override fun setAudioRoute(audioRoute: AudioRoute) {
        EngineBridge.invoke("DeviceModule.setAudioRoute", mapOf("route" to audioRoute.value))
    }

    // ── Device selection ─────────────────────────────────────────────────

    override fun setCurrentCamera(camera: DeviceInfo) {
        // The device is sent as a map with both id and name, built by deviceInfoToMap;
        // currentCamera is updated only by a later event.
        EngineBridge.invoke("DeviceModule.setCurrentCamera", mapOf("camera" to deviceInfoToMap(camera)))
    }

    override fun setCurrentMicrophone(microphone: DeviceInfo) {
        EngineBridge.invoke("DeviceModule.setCurrentMicrophone", mapOf("microphone" to deviceInfoToMap(microphone)))
    }

    override fun setCurrentSpeaker(speaker: DeviceInfo) {
        EngineBridge.invoke("DeviceModule.setCurrentSpeaker", mapOf("speaker" to deviceInfoToMap(speaker)))
    }

    // ── Volume control ───────────────────────────────────────────────────

    override fun setMicrophoneVolume(volume: Int) {
        // The volume is passed through unchanged, with no range check on this side.
        EngineBridge.invoke("DeviceModule.setMicrophoneVolume", mapOf("volume" to volume))
    }

    override fun setSpeakerVolume(volume: Int) {
        EngineBridge.invoke("DeviceModule.setSpeakerVolume", mapOf("volume" to volume))
    }

    override fun setCaptureVolume(volume: Int) {
        EngineBridge.invoke("DeviceModule.setCaptureVolume", mapOf("volume" to volume))
    }

    override fun setOutputVolume(volume: Int) {
        EngineBridge.invoke("DeviceModule.setOutputVolume", mapOf("volume" to volume))
    }

    // ── Test ─────────────────────────────────────────────────────────────

    override fun startCameraTest(cameraView: CameraView, handler: io.trtc.tuikit.atomicxcore.api.CompletionHandler?) {
        // The view is converted to a native pointer and sent as its string form, so the argument
        // map carries only strings.
        val viewPtr = EngineBridge.nativeViewToPointer(cameraView)
        EngineBridge.invokeWithCompletion("DeviceModule.startCameraTest", mapOf("view" to viewPtr.toString()), handler)
    }

    override fun stopCameraTest() {
        EngineBridge.invoke("DeviceModule.stopCameraTest", emptyMap())
    }

    override fun startMicrophoneTest(interval: Int) {
        // interval is forwarded as given; the resulting level readings come back as
        // microphoneInputLevel stateChanged events.
        EngineBridge.invoke("DeviceModule.startMicrophoneTest", mapOf("interval" to interval))
    }

    override fun stopMicrophoneTest() {
        EngineBridge.invoke("DeviceModule.stopMicrophoneTest", emptyMap())
    }

    override fun startSpeakerTest(filePath: String) {
        EngineBridge.invoke("DeviceModule.startSpeakerTest", mapOf("filePath" to filePath))
    }

    override fun stopSpeakerTest() {
        EngineBridge.invoke("DeviceModule.stopSpeakerTest", emptyMap())
    }

    // ── Screen share ─────────────────────────────────────────────────────

    override fun startScreenShare() {
        EngineBridge.invoke("DeviceModule.startScreenShare", emptyMap())
    }

    override fun stopScreenShare() {
        EngineBridge.invoke("DeviceModule.stopScreenShare", emptyMap())
    }

    // ── Reset ────────────────────────────────────────────────────────────

    override fun reset() {
        EngineBridge.invoke("DeviceModule.reset", emptyMap())
    }

    // ── Event handling ───────────────────────────────────────────────────

    private fun subscribeEngineEvents() {
        // The first callback argument is ignored. Camera status, front camera, audio route and
        // microphone status can each be set both by their dedicated event and by the generic
        // stateChanged event, so the most recent event of either kind wins.
        EngineBridge.subscribe("DeviceModule.onCameraStateChanged") { _, jsonData ->
            onCameraStateChanged(jsonData)
        }
        EngineBridge.subscribe("DeviceModule.onMicrophoneStateChanged") { _, jsonData ->
            onMicrophoneStateChanged(jsonData)
        }
        EngineBridge.subscribe("DeviceModule.onIsFrontCameraChanged") { _, jsonData ->
            onIsFrontCameraChanged(jsonData)
        }
        EngineBridge.subscribe("DeviceModule.onCurrentAudioRouteChanged") { _, jsonData ->
            onAudioRouteChanged(jsonData)
        }
        EngineBridge.subscribe("DeviceModule.stateChanged") { _, jsonData ->
            onStateChanged(jsonData)
        }
    }

    /**
     * A missing payload, or an isOpen that is absent or not a Boolean, leaves cameraStatus
     * unchanged. For example, {"isOpen":true} sets ON.
     */
    private fun onCameraStateChanged(jsonData: String?) {
        val data = EngineBridge.parseJSON(jsonData) ?: return
        val isOpen = data["isOpen"] as? Boolean ?: return
        cameraStatus.value = if (isOpen) DeviceStatus.ON else DeviceStatus.OFF
    }

    private fun onAudioRouteChanged(jsonData: String?) {
        val data = EngineBridge.parseJSON(jsonData) ?: return
        // JSON numbers may arrive as any Number type, so they are read as Number and converted
        // with toInt.
        val route = (data["route"] as? Number)?.toInt() ?: return
        // A route with no matching AudioRoute value is dropped and the current route kept. The
        // stateChanged path instead passes the integer to AudioRoute.parse.
        val audioRoute = AudioRoute.entries.find { it.value == route } ?: return
        currentAudioRoute.value = audioRoute
    }

    private fun onIsFrontCameraChanged(jsonData: String?) {
        val data = EngineBridge.parseJSON(jsonData) ?: return
        val isFront = data["isFront"] as? Boolean ?: return
        isFrontCamera.value = isFront
    }

    private fun onMicrophoneStateChanged(jsonData: String?) {
        val data = EngineBridge.parseJSON(jsonData) ?: return
        // The rule is the same as for the camera: only a Boolean isOpen changes microphoneStatus.
        val isOpen = data["isOpen"] as? Boolean ?: return
        microphoneStatus.value = if (isOpen) DeviceStatus.ON else DeviceStatus.OFF
    }

    /**
     * The payload names a field under "property" and carries its new value under that same key.
     * For example, {"property":"speakerVolume","speakerVolume":80} sets speakerVolume and
     * outputVolume to 80. Unknown property names, and values of the wrong type, are ignored
     * without any change.
     */
    private fun onStateChanged(jsonData: String?) {
        val data = EngineBridge.parseJSON(jsonData) ?: return
        val property = data["property"] as? String ?: return

        when (property) {
            "microphoneStatus" -> getIntValue(data, property)?.let { microphoneStatus.value = DeviceStatus.parse(it) }
            "cameraStatus" -> getIntValue(data, property)?.let { cameraStatus.value = DeviceStatus.parse(it) }
            "isFrontCamera" -> (data[property] as? Boolean)?.let { isFrontCamera.value = it }
            "currentAudioRoute" -> getIntValue(data, property)?.let { currentAudioRoute.value = AudioRoute.parse(it) }
            "currentMicVolume" -> getIntValue(data, property)?.let { currentMicVolume.value = it }
            "microphoneVolume", "captureVolume" -> getIntValue(data, property)?.let { microphoneVolume.value = it; captureVolume.value = it }
            "speakerVolume", "outputVolume" -> getIntValue(data, property)?.let { speakerVolume.value = it; outputVolume.value = it }
            "localVideoQuality" -> getIntValue(data, property)?.let { localVideoQuality.value = VideoQuality.parse(it) }
            "localMirrorType" -> getIntValue(data, property)?.let { localMirrorType.value = MirrorType.parse(it) }
            "screenStatus" -> getIntValue(data, property)?.let { screenStatus.value = DeviceStatus.parse(it) }
            "networkType" -> getIntValue(data, property)?.let { networkType.value = NetworkType.parse(it) }
            "microphoneLastError" -> getIntValue(data, property)?.let { microphoneLastError.value = DeviceError.parse(it) }
            "cameraLastError" -> getIntValue(data, property)?.let { cameraLastError.value = DeviceError.parse(it) }
            "microphoneInputLevel" -> getIntValue(data, property)?.let { microphoneInputLevel.value = it }
            "speakerOutputLevel" -> getIntValue(data, property)?.let { speakerOutputLevel.value = it }
            "networkInfo" -> (data[property] as? Map<*, *>)?.let { networkInfo.value = parseNetworkInfo(it) }
            "currentMicrophone" -> (data[property] as? Map<*, *>)?.let { currentMicrophone.value = parseDeviceInfo(it) }
            "currentCamera" -> (data[property] as? Map<*, *>)?.let { currentCamera.value = parseDeviceInfo(it) }
            "currentSpeaker" -> (data[property] as? Map<*, *>)?.let { currentSpeaker.value = parseDeviceInfo(it) }
            "microphoneList" -> parseDeviceInfoList(data[property])?.let {
                // List properties are not always full snapshots; mergeDeviceList combines them
                // with the current list according to listModifyType in the same payload.
                microphoneList.value = mergeDeviceList(microphoneList.value, data, it)
            }
            "cameraList" -> parseDeviceInfoList(data[property])?.let {
                cameraList.value = mergeDeviceList(cameraList.value, data, it)
            }
            "speakerList" -> parseDeviceInfoList(data[property])?.let {
                speakerList.value = mergeDeviceList(speakerList.value, data, it)
            }
        }
    }

    private fun mergeDeviceList(
        current: List<DeviceInfo>,
        data: Map<String, Any>,
        incoming: List<DeviceInfo>,
    ): List<DeviceInfo> {
        // The raw value is null when listModifyType is absent or not a number; fromValue receives
        // that null as is.
        val modifyType = ListModifyType.fromValue((data["listModifyType"] as? Number)?.toInt())
        return when (modifyType) {
            // FULL discards the current list, so an empty incoming list clears it.
            ListModifyType.FULL -> incoming
            ListModifyType.ADD -> {
                // The LinkedHashMap keeps the current order while keying by deviceId. Incoming
                // devices with an existing id overwrite in place, and new ids are appended. For
                // example, current [a,b] with incoming [b',c] gives [a,b',c].
                val map = current.associateByTo(LinkedHashMap()) { it.deviceId }
                incoming.forEach { map[it.deviceId] = it }
                map.values.toList()
            }
            ListModifyType.REMOVE -> {
                // Removal matches by deviceId only; names in the incoming entries are ignored.
                val removeIds = incoming.map { it.deviceId }.toSet()
                current.filterNot { it.deviceId in removeIds }
            }
            ListModifyType.REPLACE -> {
                // REPLACE only updates devices already present. With current [a,b] and incoming
                // [b',c], the result is [a,b']: c is dropped.
                val incomingMap = incoming.associateBy { it.deviceId }
                current.map { incomingMap[it.deviceId] ?: it }
            }
            // NONE keeps the list as it is, even though incoming entries were parsed.
            ListModifyType.NONE -> current
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    private fun getIntValue(data: Map<String, Any>, key: String): Int? =
        (data[key] as? Number)?.toInt()


    /**
     * The function returns null when the value is not a list, which makes the caller skip the
     * update entirely. Elements that are not maps are dropped, so a list holding one map and one
     * string yields one device.
     */
    private fun parseDeviceInfoList(value: Any?): List<DeviceInfo>? {
        val list = value as? List<*> ?: return null
        return list.mapNotNull { parseDeviceInfo(it as? Map<*, *> ?: return@mapNotNull null) }
    }

    /**
     * A missing or non-string field becomes an empty string instead of failing the parse.
     */
    private fun parseDeviceInfo(map: Map<*, *>): DeviceInfo {
        return DeviceInfo(
            deviceId = map["deviceId"] as? String ?: "",
            deviceName = map["deviceName"] as? String ?: "",
        )
    }

    /**
     * Absent or mistyped fields fall back to an empty userID, NetworkQuality.UNKNOWN and zero loss
     * and delay. Numeric fields are truncated by toInt, so a delay of 45.9 becomes 45.
     */
    private fun parseNetworkInfo(map: Map<*, *>): NetworkInfo {
        return NetworkInfo(
            userID = map["userID"] as? String ?: "",
            quality = (map["quality"] as? Number)?.let { NetworkQuality.parse(it.toInt()) } ?: NetworkQuality.UNKNOWN,
            upLoss = (map["upLoss"] as? Number)?.toInt() ?: 0,
            downLoss = (map["downLoss"] as? Number)?.toInt() ?: 0,
            delay = (map["delay"] as? Number)?.toInt() ?: 0,
        )
    }

    /**
     * The keys mirror those read by parseDeviceInfo, so a DeviceInfo sent to the engine and one
     * received back use the same shape.
     */
    private fun deviceInfoToMap(info: DeviceInfo): Map<String, Any> {
        return mapOf("deviceId" to info.deviceId, "deviceName" to info.deviceName)
    }
}
