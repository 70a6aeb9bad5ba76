/*
 * Callbacks for the progress and outcome of processing the selected media. Every method has an
 * empty default, so an implementer overrides only the ones it needs.
 */
package io.trtc.tuikit.albumpickercore.api

/*
 * 媒体处理回调：processSelectedMedias 处理选中媒体时的进度与结果
 */
interface ElneTiaMediaProcessListener {
    /* 视频开始处理，thumbnailPath 为首帧缩略图路径 */
    fun onMediaProcessStart(type: ElneTiaMediaType, thumbnailPath: String?) {}

    /* 视频处理进度（百分比） */
    fun onMediaProcessing(type: ElneTiaMediaType, media: AlbumMediaModel, percent: Int) {}

    /* 转码进度（0..1），success 为 false 时尚未完成 */
    fun onMediaProcessing(media: AlbumMediaModel, progress: Float, success: Boolean) {}

    /* 图片处理进度（0..1） */
    fun onProgress(media: AlbumMediaModel, progress: Float) {}

    /* 处理失败的媒体 */
    fun onMediaFlagged(items: MutableList<FlaggedMediaItem>) {}

    /* 单个媒体处理结束（拷贝失败时） */
    fun onMediaProcessComplete() {}

    /* 全部媒体处理完成 */
    fun onProcessCompleted() {}
}

/**
 * One media item that failed processing, with its reason text and code, as handed to
 * onMediaFlagged.
 */
data class FlaggedMediaItem(val media: AlbumMediaModel, val reason: String, val code: Int)
