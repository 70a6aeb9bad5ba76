/*
 * ElneTiaStore is a ViewModel that forwards its config and state to an internal ElneTiaViewModel
 * and exposes album-picker operations on them. Loading runs in coroutines. Selection toggles check
 * the config limits before replacing the selected list. Editing saves a bitmap and rewrites every
 * state copy of the matching media. Processing passes the selected items to MediaProcessor. The
 * original flag affects both the size check in toggleMediaSelection and the quality used in
 * processSelectedMedias, so it matters whether it is toggled before or after items are picked.
 */
package io.trtc.tuikit.albumpickercore.api

import album.media.ElneTiaViewModel
import album.media.MediaHelper
import album.media.MediaProcessor
import album.media.MediaScopes
import album.media.ReportFeatureUsage
import album.media.loadMediaCoroutine
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.File

class ElneTiaStore(context: Context) : ViewModel() {
    /**
     * The impl is built from the application context, not from the Context passed in, so the store
     * does not keep that caller's context.
     */
    internal val impl = ElneTiaViewModel(context.applicationContext)

    var config: ElneTiaStoreConfig
        get() = impl.config
        set(value) {
            impl.config = value
        }

    val state: ElneTiaState
        get() = impl.state

    /*
     * 加载所有专辑
     */
    fun loadAllAlbums(includeVideos: Boolean = true, includeImages: Boolean = true) {
        Log.i("ElneTiaCore", "ElneTiaCore version: 1.0.0.9")
        Log.i("ElneTiaReport", "reportMetrics")
        // Usage reporting is launched on MediaScopes.scope, apart from the load below, so the two
        // coroutines run independently.
        MediaScopes.scope.launch {
            ReportFeatureUsage(null).invoke(this, null)
        }
        impl.viewModelScope.launch {
            // The arguments go images first, then videos, which is the reverse of this method's
            // parameter order.
            loadMediaCoroutine(impl, includeImages, includeVideos)
        }
    }

    /*
     * 切换专辑
     */
    fun switchToAlbum(album: AlbumModel) {
        impl.state.updateCurrentAlbum(album)
    }

    /*
     *  切换媒体选中
     */
    fun toggleMediaSelection(media: AlbumMediaModel): MediaSelectionResult {
        // The state list is copied, edited and then replaced as a whole through
        // updateSelectedMedias; it is never changed in place.
        val currentMedias = impl.state.selectedMedias.value.toMutableList()
        // Items match by media id, so a different AlbumMediaModel instance with the same id counts
        // as already selected and is removed.
        val indexToRemove = currentMedias.indexOfFirst { selectedItem -> selectedItem.media.id == media.id }
        if (indexToRemove >= 0) {
            currentMedias.removeAt(indexToRemove)
        } else {
            // The cap is checked only when adding, so a removal always succeeds. With
            // maxSelectionCount 9 and 9 items selected, a tenth item is rejected.
            if (currentMedias.size >= impl.config.maxSelectionCount) {
                return MediaSelectionResult.MAX_SELECTION_COUNT_EXCEEDED
            }
            // A video is rejected here when the duration limit is set and exceeded. Its
            // duration in ms must pass the limit × 1000 (600 s → 600000 ms). A zero limit
            // turns the check off.
            if (impl.config.maxVideoDurationInSeconds > 0 &&
                media.type == ElneTiaMediaType.VIDEO &&
                media.duration > 0 &&
                media.duration > impl.config.maxVideoDurationInSeconds * 1000
            ) {
                return MediaSelectionResult.VIDEO_DURATION_EXCEEDED
            }
            // The size limit applies only while original is selected and the limit is above zero.
            // 100 MB gives 100 × 1024 × 1024 = 104857600 bytes.
            if (impl.state.isOriginalSelected().value && impl.config.maxOutputFileSizeInMB > 0 &&
                media.size > impl.config.maxOutputFileSizeInMB * 1024L * 1024L
            ) {
                return MediaSelectionResult.FILE_SIZE_EXCEEDED
            }
            currentMedias.add(SelectedMediaItem(media = media))
        }
        impl.state.updateSelectedMedias(currentMedias)
        return MediaSelectionResult.SUCCESS
    }

    /*
     * 切换原图选中
     * @return 是否切换成功，如果选中大小超过最大限制则不允许切换原图
     */
    fun toggleOriginalSelection(): Boolean {
        // Only turning original on is checked, because items chosen earlier never had their size
        // checked. Turning it off always succeeds.
        if (!impl.state.isOriginalSelected().value) {
            val maxSizeInBytes = impl.config.maxOutputFileSizeInMB * 1024L * 1024L
            val exceedsLimit = impl.state.selectedMedias.value.any { item ->
                item.media.size > maxSizeInBytes
            }
            if (exceedsLimit) {
                return false
            }
        }
        impl.state.toggleIsOriginalSelected()
        return true
    }

    /*
     * 更新当前预览媒体
     */
    fun updateCurrentPreviewMedia(media: AlbumMediaModel?) {
        impl.state.updateCurrentPreviewMedia(media)
    }

    /*
     * 处理媒体编辑结果，保存编辑后的 Bitmap，并更新所有关联的状态引用为新的文件路径。
     */
    fun updateEditedBitmap(media: AlbumMediaModel, bitmap: Bitmap?) {
        // A null bitmap skips saving, so newPath is null and the URI below falls back to
        // media.uri.
        val newPath = bitmap?.let {
            MediaHelper.saveBitmapToFile(it, media.mediaName, impl.appContext, 90, ".jpg")
        }

        val newUri = newPath?.let { path -> Uri.fromFile(File(path)) } ?: media.uri

        val currentSelected = impl.state.selectedMedias.value
        // The same id is replaced in four places: selected items, preview list, current preview
        // and current album. This keeps every view of the media on the new path.
        val updatedSelected = currentSelected.map { item ->
            if (item.media.id == media.id) {
                item.copy(media = item.media.copy(
                    uri = newUri!!,
                    mediaPath = newPath,
                    editedBitmap = bitmap
                ))
            } else {
                item
            }
        }
        impl.state.updateSelectedMedias(updatedSelected)

        val currentPreviewMedias = impl.state.previewMedias.value
        val updatedPreviewMedias = currentPreviewMedias.map { it ->
            if (it.id == media.id) {
                it.copy(
                    uri = newUri!!,
                    mediaPath = newPath,
                    editedBitmap = bitmap
                )
            } else {
                it
            }
        }
        impl.state.updatePreviewMedias(updatedPreviewMedias)

        val currentSinglePreviewMedia = impl.state.currentPreviewMedia.value

        // The single preview is replaced only when it shows the edited media.
        if (currentSinglePreviewMedia != null && currentSinglePreviewMedia.id == media.id) {
            impl.state.updateCurrentPreviewMedia(
                currentSinglePreviewMedia.copy(
                    uri = newUri!!,
                    mediaPath = newPath,
                    editedBitmap = bitmap
                )
            )
        }

        val currentAlbum = impl.state.currentAlbum.value
        val mediaIndex = currentAlbum.mediaModels.indexOfFirst { it.id == media.id }
        // The album is rebuilt only when the media belongs to the current album; otherwise it is
        // left unchanged.
        if (mediaIndex >= 0) {
            val mutableModels = currentAlbum.mediaModels.toMutableList()
            val oldMedia = mutableModels[mediaIndex]
            mutableModels[mediaIndex] = oldMedia.copy(
                uri = newUri!!,
                mediaPath = newPath,
                editedBitmap = bitmap
            )
            val updatedAlbum = currentAlbum.copy(mediaModels = mutableModels)
            impl.state.updateCurrentAlbum(updatedAlbum)
        }

        // The passed object is also changed in place, as well as the copies stored in state.
        media.editedBitmap = bitmap
        media.mediaPath = newPath
    }

    /*
     * 更新预览媒体
     */
    fun updatePreviewMedias(medias: List<AlbumMediaModel>) {
        impl.state.updatePreviewMedias(medias)
    }

    /*
     * 更新选中媒体
     */
    fun updateSelectedMedias(medias: List<SelectedMediaItem>) {
        impl.state.updateSelectedMedias(medias)
    }

    fun loadMediaThumbnail(uri: Uri?, size: Int = 100): Bitmap? {
        val thumbnailLoader = (impl.processorLazy.value as MediaProcessor).transcoder
        // A null URI returns null without querying the content resolver.
        if (uri == null) {
            return null
        }
        return try {
            val mimeType = thumbnailLoader.context.contentResolver.getType(uri)
            // The loader is chosen by the resolver's MIME type. Types starting with video/ get a
            // video thumbnail, and anything else, including an unknown type, is decoded as a
            // sampled bitmap.
            if (mimeType != null && mimeType.startsWith("video/")) {
                MediaHelper.loadVideoThumbnail(thumbnailLoader.context, uri, size)
            } else {
                thumbnailLoader.decodeSampledBitmap(uri, size)
            }
        } catch (e: Throwable) {
            Log.e("ElneTia-Processor", "loadMediaThumbnail failed: ${e.message}")
            null
        }
    }

    suspend fun processSelectedMedias(listener: ElneTiaMediaProcessListener) {
        val isOriginal = impl.state.isOriginalSelected().value
        // Original output passes a null quality; otherwise the configured compressQuality is used.
        // The size limit is passed in both cases.
        val quality = if (isOriginal) null else impl.config.compressQuality
        (impl.processorLazy.value as MediaProcessor).processSelectedMedias(
            impl.state.selectedMedias.value,
            quality,
            impl.config.maxOutputFileSizeInMB,
            listener
        )
    }
}
