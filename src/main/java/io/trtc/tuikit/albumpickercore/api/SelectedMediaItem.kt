package io.trtc.tuikit.albumpickercore.api

/*
 * 选中媒体项数据类
 * 用于存储媒体模型和对应的UI状态标识
 */
data class SelectedMediaItem(
    val media: AlbumMediaModel,
    val isPendingRemoval: Boolean = false
)
