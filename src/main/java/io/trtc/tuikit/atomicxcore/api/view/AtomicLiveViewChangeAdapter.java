package io.trtc.tuikit.atomicxcore.api.view;

import android.view.View;

import uh0.l_2;
import uh0.m_2;

public interface AtomicLiveViewChangeAdapter {
    @m_2
    View onCreateUnitView(@m_2 UnitInfo unitInfo);

    void onUpdateUnitView(@m_2 UnitInfo unitInfo, @m_2 View view);

    void onVideoViewFrameChanged(float left, float top, float width, float height);

    void onVolumeChanged(@m_2 UnitInfo unitInfo, int volume, @m_2 View view);

    final class DefaultImpls {
        /**
         * The body is empty, so an implementation that delegates here ignores volume changes.
         */
        public static void onVolumeChanged(@l_2 AtomicLiveViewChangeAdapter adapter, @m_2 UnitInfo unitInfo, int volume,
                @m_2 View view) {}
    }
}
