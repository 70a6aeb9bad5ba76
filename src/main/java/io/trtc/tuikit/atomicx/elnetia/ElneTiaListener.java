package io.trtc.tuikit.atomicx.elnetia;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * ElneTiaView 回调协议
 */
public interface ElneTiaListener {

    /**
     * 用户确认选取时触发
     *
     * @param result 选取的媒体资源文件。
     */
    void onPickConfirm(@NotNull List<AlbumMedia> result, @Nullable String caption);

    /**
     * 用户取消选取时触发
     */
    void onCancel();

    /**
     * 媒体处理进度
     */
    void onMediaProcessing(@NotNull AlbumMedia media, float progress, boolean success);

    /**
     * 媒体处理完成
     */
    void onMediaProcessed();
}
