package io.trtc.tuikit.atomicx.elnetia

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.CompressQuality

/**
 * All behavioural parameters of the album picker.
 *
 * Default states:
 *   mediaFilter          = ALL
 *   maxSelectionCount    = null
 *   itemsPerRow          = null
 *   showsCameraItem      = false
 *   style                = LIKE_WECHAT
 *   language             = null
 *   compressQuality      = STANDARD
 *   maxVideoDurationInSeconds = 600 s     → 10 minutes
 *   maxOutputFileSizeInMB     = 100 MB    → 100 megabytes
 */
data class ElneTiaConfig(
    /** Media type filter */
    var mediaFilter: ElneTiaMediaFilter = ElneTiaMediaFilter.ALL,

    /** Maximum number of selectable items, default null */
    var maxSelectionCount: Int? = null,

    /** Number of columns in the thumbnail grid, default null */
    var itemsPerRow: Int? = null,

    /** Whether to show a camera item */
    var showsCameraItem: Boolean = false,

    /** Picker style */
    var style: ElneTiaStyle = ElneTiaStyle.LIKE_WECHAT,

    /** Language for the picker UI text, default null */
    var language: ElneTiaCoreLanguage.Language? = null,

    /** Image compression quality. Default: STANDARD */
    var compressQuality: CompressQuality = CompressQuality.STANDARD,

    /**
     * Maximum allowed video duration in **seconds**. Default 600 s (10 minutes).
     */
    var maxVideoDurationInSeconds: Int = 600,

    /**
     * Maximum output video file size in **megabytes**. Default 100 MB.
     */
    var maxOutputFileSizeInMB: Int = 100,
)
