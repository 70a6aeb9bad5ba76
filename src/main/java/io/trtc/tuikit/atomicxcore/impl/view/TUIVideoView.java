/*
 * Provides a video rendering view that adds nothing to the SDK's TXCloudVideoView except its
 * constructors, where the one-argument form passes null attributes to the two-argument form.
 */
package io.trtc.tuikit.atomicxcore.impl.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.JvmOverloads;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频渲染视图，基于 SDK 的 TXCloudVideoView。
 */
public final class TUIVideoView extends TXCloudVideoView {
    @JvmOverloads
    public TUIVideoView(@NotNull Context context) {
        this(context, null);
    }

    @JvmOverloads
    public TUIVideoView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
