/*
 * Helpers that both picker styles call when the user confirms a selection or a selection is
 * refused. confirmSelection runs the store's processing in the view's lifecycle scope and turns
 * each progress, per-image and flagged-item callback into the caller's onMediaProcessing. It then
 * calls onMediaProcessed and passes the kept selection with the caption to onPickConfirm.
 * showSelectionFailed maps a refusal result to a localized toast, filled with the matching limit
 * from the store's config.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.FlaggedMediaItem
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.MediaSelectionResult
import io.trtc.tuikit.atomicx.elnetia.AlbumMedia
import io.trtc.tuikit.atomicx.elnetia.AlbumMediaType
import io.trtc.tuikit.atomicx.elnetia.ElneTiaListener
import io.trtc.tuikit.atomicx.elnetia.R
import kotlinx.coroutines.launch

/** The caller's view of a processed model. */
internal fun AlbumMediaModel.toAlbumMedia() = AlbumMedia(
    id = id,
    mediaType = if (type == ElneTiaMediaType.VIDEO) AlbumMediaType.VIDEO else AlbumMediaType.IMAGE,
    mediaPath = mediaPath,
    videoThumbnailPath = videoThumbnailPath,
    isOrigin = isOrigin,
    duration = duration,
)

/**
 * Confirming in either style: the selection is processed (compressed, transcoded or copied) with
 * its progress handed on, then the caller receives the processed media and the caption.
 */
internal fun confirmSelection(view: View, store: ElneTiaStore, listener: ElneTiaListener?, caption: String?) {
    // If the context is not a LifecycleOwner, nothing is processed and the caller hears nothing.
    // The lifecycle scope ties the work to that owner.
    val owner = view.context as? LifecycleOwner ?: return
    owner.lifecycleScope.launch {
        // onMediaProcessed and onPickConfirm follow only once processSelectedMedias returns.
        store.processSelectedMedias(object : ElneTiaMediaProcessListener {
            override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, success: Boolean) {
                listener?.onMediaProcessing(media.toAlbumMedia(), progress, success)
            }

            override fun onProgress(media: AlbumMediaModel, progress: Float) {
                // Image progress is passed on with success set to true.
                listener?.onMediaProcessing(media.toAlbumMedia(), progress, true)
            }

            override fun onMediaFlagged(items: MutableList<FlaggedMediaItem>) {
                // Each flagged item is reported at full progress (1) but with success false.
                items.forEach { listener?.onMediaProcessing(it.media.toAlbumMedia(), 1f, false) }
            }
        })
        listener?.onMediaProcessed()
        // Items marked pending removal are left out, and the rest are read from the store's state
        // after processing returns.
        val picked = store.state.selectedMedias.value.filter { !it.isPendingRemoval }.map { it.media.toAlbumMedia() }
        listener?.onPickConfirm(picked, caption)
    }
}

/** A refused selection is told to the user with the limit from the config. */
internal fun showSelectionFailed(view: View, store: ElneTiaStore, result: MediaSelectionResult) {
    val config = store.config
    // Each message is a format string filled with one limit, so a maxSelectionCount of 9 goes into
    // the too-many-items text.
    val message = when (result) {
        MediaSelectionResult.MAX_SELECTION_COUNT_EXCEEDED ->
            ElneTiaCoreLanguage.getString(view.context, R.string.album_picker_max_selection_exceeded).format(config.maxSelectionCount)
        MediaSelectionResult.VIDEO_DURATION_EXCEEDED ->
            ElneTiaCoreLanguage.getString(view.context, R.string.album_picker_video_duration_exceeded).format(config.maxVideoDurationInSeconds)
        MediaSelectionResult.FILE_SIZE_EXCEEDED ->
            ElneTiaCoreLanguage.getString(view.context, R.string.album_picker_file_size_exceeded).format(config.maxOutputFileSizeInMB)
        // SUCCESS is not a refusal, so no toast is shown.
        MediaSelectionResult.SUCCESS -> return
    }
    Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
}
