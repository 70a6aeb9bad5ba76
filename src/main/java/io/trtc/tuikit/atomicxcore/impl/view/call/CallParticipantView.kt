/*
 * Renders one call participant as a tile. A background image, the video surface, an avatar and a
 * waiting animation are stacked inside a ConstraintLayout, with the name label, audio icon and
 * network icon laid over the bottom edge. On attach the tile binds its video, sets the name and
 * starts coroutines that collect CallStore and DeviceStore flows. For the logged-in user, binding
 * registers a native view pointer as the local view; for anyone else it asks the engine to start
 * the remote stream. Each update lands in participantInfo and then goes through refreshViews,
 * which uses shouldShowVideo to choose between video and avatar or background. Detach cancels the
 * collectors, stops the remote view or clears the local registration, releases the pointer and
 * bumps requestToken so pending avatar results are dropped.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.text.TextUtils
import android.util.TypedValue
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import util.ImageHelper
import util.LocalViewRegistry

import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantInfo
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.view.CallCoreView
import io.trtc.tuikit.atomicxcore.api.view.VolumeLevel
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.common.Log
import io.trtc.tuikit.atomicxcore.impl.extension.ImageLoader
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView

import java.io.File
import java.io.FileInputStream

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import gif.GifDrawable

/**
 * participantId is fixed for the life of the view. When useTextureView is true, a TextureView is
 * added into the video view at construction, before any pointer is made from it.
 */
class CallParticipantView(context: Context, participantId: String, private val useTextureView: Boolean = false) :
    FrameLayout(context) {

    private val log: Log = Log.getCallLog("CallParticipantView")
    /**
     * Every child view and every dp conversion uses the application context rather than the one
     * passed in.
     */
    private val appContext: Context = context.applicationContext

    private lateinit var videoView: TUIVideoView
    private lateinit var textUserName: TextView
    private lateinit var imageNetworkBad: ImageView

    private var imageWaiting: ImageView? = null
    private lateinit var imageBackground: ImageView
    private lateinit var imageAudioInput: ImageView
    private var avatarView: AtomicAvatarView? = null

    /**
     * Grid mode shows the audio icon, the waiting animation and width-dependent name hiding, and
     * hides the network icon. Non-grid mode does the reverse.
     */
    private var isGridCell: Boolean = false
    /**
     * Native handle made from videoView by EngineBridge. 0 means none; it is created lazily by
     * getOrCreateViewPointer and reset to 0 only by releaseViewPointer.
     */
    private var viewPointer: Long = 0
    /**
     * Last volume received for this participant, kept so the audio icon can be rebuilt when the
     * microphone state, the icons or the grid mode change.
     */
    private var volumeValue: Int = 0

    // Incremented to discard results of outdated avatar requests
    private var requestToken: Int = 0
    /**
     * Local copy that the collectors mutate field by field. Its id is set once in init and never
     * overwritten, because applyParticipantInfo skips id.
     */
    private var participantInfo: CallParticipantInfo = CallParticipantInfo()
    private var showAvatarWhenNoVideo: Boolean = true
    /**
     * Absolute file path for the waiting image; an empty string disables the animation entirely.
     */
    private var waitingAnimationPath: String = ""
    /**
     * Icon file paths keyed by level. The Mute entry is used whenever the microphone is closed,
     * whatever the volume.
     */
    private var volumeLevelIcons: Map<VolumeLevel, String> = emptyMap()
    private var networkQualityIcons: Map<NetworkQuality, String> = emptyMap()
    private var networkQuality: NetworkQuality = NetworkQuality.UNKNOWN
    /**
     * Host-supplied avatar for this participant. When it is non-empty it takes precedence over
     * avatarURL for both the avatar view and the background.
     */
    private var participantAvatarUrl: String = ""

    /**
     * Single parent job for all collectors, cancelled on detach; it is the only link between the
     * coroutines and the view lifecycle.
     */
    private var observeJob: Job? = null

    init {
        participantInfo.id = participantId
        initViews()
    }

    /**
     * The order of addView sets the z-order: background at the bottom, then video, avatar and
     * waiting image, with the label and icons on top. Every child starts GONE until a refresh
     * decides what to show.
     */
    private fun initViews() {
        log.info("init view, participantId=${participantInfo.id}")

        val constraintLayout = ConstraintLayout(appContext)
        addView(constraintLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        imageBackground = ImageView(appContext).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = GONE
        }
        constraintLayout.addView(
                imageBackground, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        )

        videoView = TUIVideoView(appContext).apply {
            visibility = GONE
            if (useTextureView) {
                addVideoView(TextureView(context))
            }
        }
        constraintLayout.addView(
                videoView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        )

        avatarView = AtomicAvatarView(appContext).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            visibility = View.GONE
        }
        constraintLayout.addView(
                avatarView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        )

        imageWaiting = ImageView(appContext).apply {
            visibility = View.GONE
        }
        constraintLayout.addView(
                imageWaiting, ConstraintLayout.LayoutParams(
                dpToPx(WAITING_ICON_WIDTH_DP),
                dpToPx(WAITING_ICON_HEIGHT_DP)
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        )

        // The label gets a generated id because the audio icon anchors to it with startToEnd. The
        // audio icon gets one too, because the network icon anchors to the audio icon.
        textUserName = TextView(appContext).apply {
            id = generateViewId()
            visibility = GONE
            setBackgroundColor(NO_COLOR)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            setTextColor(COLOR_WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, USER_NAME_TEXT_SIZE_SP)
            setShadowLayer(dpToPx(SHADOW_RADIUS_DP).toFloat(), 0f, dpToPx(SHADOW_OFFSET_DP).toFloat(), SHADOW_COLOR)
        }
        constraintLayout.addView(
                textUserName, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = dpToPx(MARGIN_SMALL_DP)
            bottomMargin = dpToPx(MARGIN_BOTTOM_DP)
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }
        )

        imageAudioInput = ImageView(appContext).apply {
            id = generateViewId()
            visibility = GONE
        }
        constraintLayout.addView(
                imageAudioInput, ConstraintLayout.LayoutParams(
                dpToPx(AUDIO_ICON_SIZE_DP),
                dpToPx(AUDIO_ICON_SIZE_DP)
        ).apply {
            marginStart = dpToPx(AUDIO_ICON_MARGIN_DP)
            bottomMargin = dpToPx(MARGIN_BOTTOM_DP)
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = textUserName.id
        }
        )

        imageNetworkBad = ImageView(appContext).apply {
            visibility = GONE
        }
        constraintLayout.addView(
                imageNetworkBad, ConstraintLayout.LayoutParams(
                dpToPx(NETWORK_QUALITY_ICON_SIZE_DP),
                dpToPx(NETWORK_QUALITY_ICON_SIZE_DP)
        ).apply {
            marginStart = dpToPx(NETWORK_QUALITY_ICON_MARGIN_DP)
            bottomMargin = dpToPx(MARGIN_BOTTOM_DP)
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = imageAudioInput.id
        }
        )
    }

    private fun isSelf(): Boolean {
        return CallStore.shared.observerState.selfInfo.value.id == participantInfo.id
    }

    /**
     * For the local user, the camera state is read live from DeviceStore and any call status is
     * accepted. For others, it uses the cached isCameraOpened and also requires Accept. Example: a
     * remote participant still in Waiting with the camera on gets false, so the avatar is shown.
     */
    private fun shouldShowVideo(): Boolean {
        val self = isSelf()
        val isCameraOpened =
            if (self) DeviceStore.shared().deviceState.cameraStatus.value == DeviceStatus.ON else participantInfo.isCameraOpened
        val allowVideo = self || participantInfo.status == CallParticipantStatus.Accept
        return isCameraOpened && allowVideo
    }

    /**
     * Accepts only absolute paths to existing regular files. A .gif is decoded with Movie and
     * animated through GifDrawable; if decoding fails or the duration is 0, it falls back to a
     * static bitmap. Every failure is logged and swallowed, leaving the ImageView's current
     * content in place.
     */
    private fun loadImage(imageView: ImageView?, imagePath: String) {
        if (imageView == null) {
            log.error("ImageView is null")
            return
        }

        try {
            if (!imagePath.startsWith("/")) {
                log.error("image path must be absolute path: $imagePath")
                return
            }

            val file = File(imagePath)
            if (!file.exists() || !file.isFile) {
                log.error("image file not found: ${file.absolutePath}")
                return
            }

            if (imagePath.endsWith(".gif", ignoreCase = true)) {
                val movie = FileInputStream(file).use { inputStream ->
                    Movie.decodeStream(inputStream)
                }
                if (movie != null && movie.duration() > 0) {
                    imageView.setImageDrawable(GifDrawable(movie, imageView))
                } else {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            } else {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    log.error("Failed to decode bitmap from: ${file.absolutePath}")
                }
            }
        } catch (e: Exception) {
            log.error("Error loading image from: $imagePath e=${e.message}")
        }
    }

    /**
     * Besides refreshing, each emission retries openLocalCameraIfNeeded, so a camera switched on
     * after binding still gets this tile's pointer.
     */
    private suspend fun observeCameraStatus() {
        DeviceStore.shared().deviceState.cameraStatus.collect { status ->
            participantInfo.isCameraOpened = status == DeviceStatus.ON
            refreshViews()
            openLocalCameraIfNeeded()
        }
    }

    private suspend fun observeMicrophoneStatus() {
        DeviceStore.shared().deviceState.microphoneStatus.collect { status ->
            participantInfo.isMicrophoneOpened = status == DeviceStatus.ON
            updateAudioIcon(volumeValue)
        }
    }

    /**
     * A participant missing from the map is treated as UNKNOWN, which shows whatever icon is
     * configured for UNKNOWN, if any.
     */
    private suspend fun observeNetworkQuality() {
        CallStore.shared.observerState.networkQualities.collect { qualityMap ->
            networkQuality = qualityMap[participantInfo.id] ?: NetworkQuality.UNKNOWN
            updateNetworkIcon(networkQuality)
        }
    }

    /**
     * Scans the whole list on every emission and applies only the entry with this id. If the
     * participant is absent, the tile keeps its last state.
     */
    private suspend fun observeParticipants() {
        CallStore.shared.observerState.allParticipants.collect { participants ->
            participants.forEach { participant ->
                if (participant.id == participantInfo.id) {
                    applyParticipantInfo(participant)
                    updateUserName()
                    refreshViews()
                    updateAudioIcon(volumeValue)
                }
            }
        }
    }

    /**
     * Copies only status and identity fields. Camera and microphone state for the local user come
     * from DeviceStore instead.
     */
    private suspend fun observeSelfInfo() {
        CallStore.shared.observerState.selfInfo.collect { selfInfo ->
            participantInfo.status = selfInfo.status
            participantInfo.remark = selfInfo.remark
            participantInfo.name = selfInfo.name
            participantInfo.avatarURL = selfInfo.avatarURL
            updateUserName()
            refreshViews()
        }
    }

    private suspend fun observeSpeakerVolumes() {
        CallStore.shared.observerState.speakerVolumes.collect { volumes ->
            volumeValue = volumes[participantInfo.id] ?: 0
            updateAudioIcon(volumeValue)
        }
    }

    /**
     * Comparisons are strict. For example, 26 gives Medium, 50 gives Medium, 51 gives High and 76
     * gives Peak. updateAudioIcon calls this only above VOLUME_THRESHOLD_LOW, so Low covers 11 to
     * 25.
     */
    private fun volumeToLevel(volume: Int): VolumeLevel {
        return when {
            volume > VOLUME_THRESHOLD_PEAK -> VolumeLevel.Peak
            volume > VOLUME_THRESHOLD_HIGH -> VolumeLevel.High
            volume > VOLUME_THRESHOLD_MEDIUM -> VolumeLevel.Medium
            else -> VolumeLevel.Low
        }
    }

    /**
     * Opens the camera only when this is the local user, the camera is ON, a pointer exists and
     * the registry still holds this tile's pointer. That last check stops a tile whose
     * registration was replaced by another view from claiming the camera.
     */
    private fun openLocalCameraIfNeeded() {
        val deviceState = DeviceStore.shared().deviceState
        val pointer = viewPointer
        if (!isSelf() || deviceState.cameraStatus.value != DeviceStatus.ON || pointer == 0L || LocalViewRegistry.localView != pointer.toString()) {
            return
        }

        val params = mapOf(
            "isFront" to deviceState.isFrontCamera.value,
            "view" to pointer.toString()
        )
        EngineBridge.invoke("DeviceModule.openLocalCamera", params)
    }

    /**
     * The observer set is chosen once, at attach, from isSelf. The coroutines run on the main
     * dispatcher because they touch views. supervisorScope keeps one failing collector from
     * cancelling its siblings.
     */
    private fun registerObserver() {
        observeJob = CoroutineScope(Dispatchers.Main).launch {
            supervisorScope {
                if (isSelf()) {
                    launch { observeSelfInfo() }
                    launch { observeCameraStatus() }
                    launch { observeMicrophoneStatus() }
                } else {
                    launch { observeParticipants() }
                }

                // Both local and remote tiles watch the local user's info, because name visibility
                // depends on whether the local user has accepted.
                launch {
                    CallStore.shared.observerState.selfInfo.collect {
                        updateUserNameVisibility()
                    }
                }

                launch { observeSpeakerVolumes() }
                launch { observeNetworkQuality() }
            }
        }
    }

    /**
     * Releases the native handle at most once; the 0 check makes repeated detaches harmless.
     */
    private fun releaseViewPointer() {
        val pointer = viewPointer
        if (pointer == 0L) {
            return
        }

        EngineBridge.nativeReleaseViewPointer(pointer)
        viewPointer = 0L
    }

    private fun applyParticipantInfo(participant: CallParticipantInfo) {
        participantInfo.status = participant.status
        participantInfo.remark = participant.remark
        participantInfo.name = participant.name
        participantInfo.avatarURL = participant.avatarURL
        participantInfo.isCameraOpened = participant.isCameraOpened
        participantInfo.isMicrophoneOpened = participant.isMicrophoneOpened
    }

    private fun updateUserName() {
        val userName = participantInfo.name
        // An empty name falls back to the participant id.
        textUserName.text = if (userName.isEmpty()) participantInfo.id else userName
    }

    /**
     * If the login id is still empty, nothing is bound: no pointer is made and no stream is
     * started. Remote tiles are not refreshed here; their visuals arrive through
     * observeParticipants.
     */
    private fun bindParticipant() {
        val loginUserId = CallStore.shared.observerState.selfInfo.value.id
        if (loginUserId.isEmpty()) {
            log.error("Invalid login userId")
            return
        }

        if (loginUserId == participantInfo.id) {
            bindLocalView()
            participantInfo.isCameraOpened = DeviceStore.shared().deviceState.cameraStatus.value == DeviceStatus.ON
            participantInfo.isMicrophoneOpened =
                DeviceStore.shared().deviceState.microphoneStatus.value == DeviceStatus.ON
            log.info("isCameraOpened = ${participantInfo.isCameraOpened}")
            refreshViews()
        } else {
            startRemoteView()
        }
    }

    /**
     * Shown only when there is no video and the host allows it. A host-supplied value is loaded as
     * a local file through loadImage, so it must be an absolute path. Otherwise the avatar view is
     * given the participant's id and avatarURL.
     */
    private fun updateAvatarView() {
        if (!shouldShowVideo() && showAvatarWhenNoVideo) {
            if (participantAvatarUrl.isNotEmpty()) {
                avatarView?.clear()
                loadImage(avatarView, participantAvatarUrl)
            } else {
                avatarView?.updateAvatar(participantInfo.id, participantInfo.avatarURL)
            }
            avatarView?.visibility = VISIBLE
        } else {
            avatarView?.visibility = GONE
        }
    }

    /**
     * Precedence: a remote participant still waiting hides the icon; a closed microphone shows
     * Mute if one is configured; a volume above 10 shows its level icon if that path is non-empty;
     * anything else hides it. Non-grid mode then hides it unconditionally. Example: grid mode,
     * microphone on, volume 30 gives the Medium icon.
     */
    private fun updateAudioIcon(volume: Int) {
        val selfUser = isSelf()
        if (!selfUser && participantInfo.status == CallParticipantStatus.Waiting) {
            imageAudioInput.visibility = GONE
            updateUserNameMaxWidth()
            return
        } else if (!participantInfo.isMicrophoneOpened) {
            volumeLevelIcons[VolumeLevel.Mute]?.let { iconPath ->
                loadImage(imageAudioInput, iconPath)
                imageAudioInput.visibility = VISIBLE
            } ?: run {
                imageAudioInput.visibility = GONE
            }
        } else if (volume > VOLUME_THRESHOLD_LOW) {
            val level = volumeToLevel(volume)
            volumeLevelIcons[level]?.let { iconPath ->
                if (iconPath.isNotEmpty()) {
                    loadImage(imageAudioInput, iconPath)
                    imageAudioInput.visibility = VISIBLE
                } else {
                    imageAudioInput.visibility = GONE
                }
            } ?: run {
                imageAudioInput.visibility = GONE
            }
        } else {
            imageAudioInput.visibility = GONE
        }

        if (!isGridCell) {
            imageAudioInput.visibility = GONE
        }

        // Always runs last, because the name's reserved width depends on the audio icon's final
        // visibility.
        updateUserNameMaxWidth()
    }

    /**
     * The token is bumped first, so callbacks from earlier calls compare against a newer value and
     * do nothing. Source order: hidden while video shows, then the host URL, then avatarURL, then
     * an IM SDK user lookup. An empty faceUrl loads the default avatar, and a lookup error tints
     * the background with ERROR_FILTER_COLOR.
     */
    private fun updateBackground() {
        val currentToken = ++requestToken
        ImageLoader.getShared().clearUrlTag(imageBackground)
        imageBackground.clearColorFilter()

        if (shouldShowVideo()) {
            imageBackground.visibility = GONE
            return
        }

        imageBackground.visibility = VISIBLE

        if (participantAvatarUrl.isNotEmpty()) {
            ImageHelper.loadUrl(imageBackground, participantAvatarUrl)
            return
        }

        participantInfo.let { user ->
            if (user.avatarURL.isNotEmpty()) {
                loadAvatar(user.avatarURL, currentToken)
                return
            }

            val users = listOf(user.id)

            V2TIMManager.getInstance().getUsersInfo(users, object : V2TIMValueCallback<List<V2TIMUserFullInfo?>?> {
                override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo?>?) {
                    if (currentToken != requestToken) {
                        return
                    }
                    val avatarURL =
                        v2TIMUserFullInfos?.firstOrNull()?.faceUrl ?: ""
                    if (avatarURL.isEmpty()) {
                        ImageHelper.loadResource(imageBackground, CallCoreView.defaultAvatarImage)
                    } else {
                        loadAvatar(avatarURL, currentToken)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    if (currentToken == requestToken) {
                        imageBackground.setColorFilter(ERROR_FILTER_COLOR)
                    }
                }
            })
        }
    }

    /**
     * ImageLoader resolves the URL to a path, and the result is applied only if no newer
     * updateBackground or detach has happened since the request.
     */
    private fun loadAvatar(avatarURL: String, currentToken: Int) {
        ImageLoader.getShared().load(avatarURL, imageBackground, null) { path ->
            if (currentToken == requestToken) {
                ImageHelper.loadUrl(imageBackground, path)
            }
        }
    }

    /**
     * Doubles the icon size when the tile is at least LARGE_WIDTH_RATIO of the screen width.
     * Example: on a 1080 px screen the threshold is about 576 px, so a 600 px tile gets 76×8→76×16
     * dp, while a 540 px tile stays 38×8 dp. Layout params are reassigned only on change, since
     * reassignment requests a new layout.
     */
    private fun updateWaitingAnimation() {
        val isLargeScreen = resources.displayMetrics.widthPixels * LARGE_WIDTH_RATIO
        val scaleFactor = if (this.width >= isLargeScreen) LARGE_SCALE_FACTOR else 1f

        imageWaiting?.let { waitingView ->
            val layoutParams = waitingView.layoutParams
            layoutParams?.let { params ->
                val newWidth = dpToPx(WAITING_ICON_WIDTH_DP * scaleFactor)
                val newHeight = dpToPx(WAITING_ICON_HEIGHT_DP * scaleFactor)
                if (params.width != newWidth || params.height != newHeight) {
                    params.width = newWidth
                    params.height = newHeight
                    waitingView.layoutParams = params
                }
            }
        }

        // Shown only in grid mode, for a remote participant in Waiting, with a configured path;
        // the image is reloaded from file on every call that shows it.
        val shouldShowWaiting = isGridCell && !isSelf()
                && participantInfo.status == CallParticipantStatus.Waiting
                && waitingAnimationPath.isNotEmpty()

        if (shouldShowWaiting) {
            loadImage(imageWaiting, waitingAnimationPath)
        }

        imageWaiting?.visibility = if (shouldShowWaiting) VISIBLE else GONE
    }

    /**
     * Example at density 2.0: a 1000 px tile with the audio icon visible gets 1000 − 32 − 36 = 932
     * px. Before the first layout the width is 0, and max clamps the result to 0.
     */
    private fun updateUserNameMaxWidth() {
        if (::textUserName.isInitialized && ::imageAudioInput.isInitialized) {
            val audioWidth = if (imageAudioInput.visibility == VISIBLE) dpToPx(AUDIO_ICON_RESERVED_WIDTH_DP) else 0
            textUserName.maxWidth = max(0, width - dpToPx(MARGIN_DEFAULT_DP) - audioWidth)
        }
    }

    /**
     * Applies only in grid mode. The name is hidden on a tile narrower than the threshold when it
     * is a video call, the local user has accepted and this tile shows video. It is also hidden
     * for a waiting remote participant.
     */
    private fun updateUserNameVisibility() {
        if (!isGridCell) return

        val selfInfo = CallStore.shared.observerState
        val mediaType = selfInfo.activeCall.value.mediaType
        val isVideoCall = mediaType == CallMediaType.Video
        val isSelfAccepted = selfInfo.selfInfo.value.status == CallParticipantStatus.Accept
        val isLargeScreen = resources.displayMetrics.widthPixels * LARGE_WIDTH_RATIO
        val isAudioCall = this.width < isLargeScreen && isVideoCall && isSelfAccepted && shouldShowVideo()
        val isWaiting = !isSelf() && this.participantInfo.status == CallParticipantStatus.Waiting
        textUserName.visibility = if (isAudioCall || isWaiting) View.GONE else View.VISIBLE
    }

    /**
     * Creates the handle once and reuses it for local binding, the remote view and the camera
     * request until it is released.
     */
    private fun getOrCreateViewPointer(): Long {
        if (viewPointer == 0L) {
            viewPointer = EngineBridge.nativeViewToPointer(videoView)
        }
        return viewPointer
    }

    /**
     * The query handler reads the registry when it is queried, not the pointer captured here, so
     * it answers with whichever view registered last.
     */
    private fun bindLocalView() {
        val pointer = getOrCreateViewPointer()
        LocalViewRegistry.localView = pointer.toString()
        EngineBridge.setQueryHandler("CallModule.getLocalView") {
            "{\"view\":\"${LocalViewRegistry.localView}\"}"
        }
        log.info("bindLocalView userId=${participantInfo.id} viewPointer=$pointer")
    }

    private fun startRemoteView() {
        val pointer = getOrCreateViewPointer()
        log.info("startRemoteView userId=${participantInfo.id} viewPointer=$pointer")
        val params = mapOf(
            "userId" to participantInfo.id,
            "view" to pointer.toString(),
            "streamType" to 0
        )
        EngineBridge.invoke("CallModule.startRemoteView", params)
    }

    /**
     * Skipped when no pointer was ever created, meaning startRemoteView never ran for this tile.
     */
    private fun stopRemoteView() {
        if (viewPointer == 0L) {
            return
        }

        val params = mapOf(
            "userId" to participantInfo.id,
            "streamType" to 0
        )
        EngineBridge.invoke("CallModule.stopRemoteView", params)
    }

    /**
     * Grid mode always hides the network icon. Otherwise the icon is shown only when the quality
     * has a non-empty path.
     */
    private fun updateNetworkIcon(qualityType: NetworkQuality) {
        if (isGridCell) {
            imageNetworkBad.visibility = GONE
            return
        }

        val iconPath = networkQualityIcons[qualityType]
        if (!iconPath.isNullOrEmpty()) {
            loadImage(imageNetworkBad, iconPath)
            imageNetworkBad.visibility = VISIBLE
        } else {
            imageNetworkBad.visibility = GONE
        }
    }

    /**
     * Video visibility is set first, because the avatar, background, waiting and name steps that
     * follow depend on shouldShowVideo.
     */
    private fun refreshViews() {
        videoView.visibility = if (shouldShowVideo()) VISIBLE else GONE
        updateAvatarView()
        updateBackground()
        updateWaitingAnimation()
        updateUserNameVisibility()
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 13 dp at
     * density 2.75 gives 35.75 + 0.5 = 36.25, so 36 px.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getParticipantId(): String = participantInfo.id

    /**
     * Binding comes before registering the observers, so the pointer and local registry exist by
     * the time the camera collector calls openLocalCameraIfNeeded.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindParticipant()
        updateUserName()
        registerObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observeJob?.cancel()
        observeJob = null
        // Bumping the token here makes any background lookup or ImageLoader callback that finishes
        // after detach a no-op.
        requestToken++
        ImageLoader.getShared().clearUrlTag(imageBackground)
        avatarView?.let { ImageLoader.getShared().clearUrlTag(it) }

        if (!isSelf()) {
            stopRemoteView()
        } else if (viewPointer != 0L && LocalViewRegistry.localView == viewPointer.toString()) {
            LocalViewRegistry.localView = ""
        }

        releaseViewPointer()
    }

    /**
     * Name visibility, name width and waiting icon size all depend on the tile width, so they are
     * recomputed on every resize.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateUserNameVisibility()
        updateUserNameMaxWidth()
        updateWaitingAnimation()
    }

    /**
     * Reapplies everything that depends on grid mode, including the background tint, audio icon
     * and network icon.
     */
    fun setGridCell(isGridCell: Boolean) {
        this.isGridCell = isGridCell
        setBackgroundColor(if (isGridCell) GRID_CELL_BACKGROUND else NO_COLOR)
        refreshViews()
        updateAudioIcon(volumeValue)
        updateNetworkIcon(networkQuality)
    }

    fun setNetworkQualityIcons(icons: Map<NetworkQuality, String>) {
        this.networkQualityIcons = icons
        updateNetworkIcon(networkQuality)
    }

    /**
     * The map is keyed by participant id. A missing entry clears the override, and the avatar and
     * background fall back to avatarURL or the IM lookup.
     */
    fun setParticipantsAvatar(avatars: Map<String, String>) {
        participantAvatarUrl = avatars[participantInfo.id] ?: ""
        updateAvatarView()
        updateBackground()
    }

    /**
     * width and height go straight into the avatar's layout params as pixels; the avatar stays
     * centered because of its parent constraints.
     */
    fun setShowAvatarWhenNoVideo(show: Boolean, width: Int, height: Int, radius: Float) {
        this.showAvatarWhenNoVideo = show
        avatarView?.layoutParams?.let { layoutParams ->
            layoutParams.width = width
            layoutParams.height = height
            avatarView?.setRound(radius)
            avatarView?.layoutParams = layoutParams
        }
        updateAvatarView()
    }

    /**
     * In grid mode, the next updateUserNameVisibility call, from a resize, refresh or selfInfo
     * emission, overwrites this setting.
     */
    fun setUserNameVisible(visible: Boolean) {
        textUserName.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVolumeLevelIcons(icons: Map<VolumeLevel, String>) {
        volumeLevelIcons = icons
        updateAudioIcon(volumeValue)
    }

    fun setWaitingAnimation(path: String) {
        this.waitingAnimationPath = path
        updateWaitingAnimation()
    }

    /**
     * Dimension values are in dp and converted through dpToPx. Volume thresholds are compared
     * against the values in speakerVolumes.
     */
    companion object {
        // Spacing - Margins
        private const val MARGIN_SMALL_DP = 8.0f
        private const val MARGIN_DEFAULT_DP = 16.0f
        private const val MARGIN_BOTTOM_DP = 8.0f

        // User Name TextView
        private const val USER_NAME_TEXT_SIZE_SP = 11.0f
        private const val SHADOW_RADIUS_DP = 3.0f
        private const val SHADOW_OFFSET_DP = 1.0f
        private const val SHADOW_COLOR = -0x5a000000

        // Audio Input ImageView
        private const val AUDIO_ICON_SIZE_DP = 13.0f
        private const val AUDIO_ICON_MARGIN_DP = 5.0f
        private const val NETWORK_QUALITY_ICON_SIZE_DP = 24.0f
        private const val NETWORK_QUALITY_ICON_MARGIN_DP = 4.0f
        private const val AUDIO_ICON_RESERVED_WIDTH_DP = 18.0f

        // Waiting ImageView
        private const val WAITING_ICON_WIDTH_DP = 38.0f
        private const val WAITING_ICON_HEIGHT_DP = 8.0f
        private const val LARGE_SCALE_FACTOR = 2.0f
        private const val LARGE_WIDTH_RATIO = 0.53333336f

        // Colors
        private const val NO_COLOR = 0
        private const val COLOR_WHITE = -0x1
        private const val GRID_CELL_BACKGROUND = 0x0FFFFFFF
        private const val ERROR_FILTER_COLOR = 0x8022262E.toInt()

        // ==================== Volume Thresholds ====================
        private const val VOLUME_THRESHOLD_LOW = 10
        private const val VOLUME_THRESHOLD_MEDIUM = 25
        private const val VOLUME_THRESHOLD_HIGH = 50
        private const val VOLUME_THRESHOLD_PEAK = 75
    }
}
