package io.trtc.tuikit.atomicxcore.impl.view;

import android.content.Context;
import android.util.AttributeSet;

import be0.k_2;

import com.tencent.rtmp.ui.TXCloudVideoView;

import uh0.l_2;
import uh0.m_2;

/**
 * 视频渲染视图，基于 SDK 的 TXCloudVideoView。
 */
public final class TUIVideoView extends TXCloudVideoView {
    @k_2
    public TUIVideoView(@l_2 Context context) {
        // Passes a null attribute set so both constructors run the same superclass setup.
        this(context, null);
    }

    @k_2
    public TUIVideoView(@l_2 Context context, @m_2 AttributeSet attrs) {
        super(context, attrs);
    }
}
