package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import de0.l0_2;

import uh0.l_2;
import uh0.m_2;

public final class CameraView extends TXCloudVideoView {
    /**
     * Each constructor forwards its arguments unchanged to the matching TXCloudVideoView
     * constructor. Only the single-argument forms check their argument first.
     */
    public CameraView(@m_2 Context context, @m_2 AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(@m_2 Context context, @m_2 AttributeSet attrs, @m_2 SurfaceView surfaceView) {
        super(context, attrs, surfaceView);
    }

    public CameraView(@l_2 Context context) {
        l0_2.p(context, "context");
        super(context);
    }

    public CameraView(@l_2 SurfaceView surfaceView) {
        l0_2.p(surfaceView, "surfaceView");
        super(surfaceView);
    }
}
