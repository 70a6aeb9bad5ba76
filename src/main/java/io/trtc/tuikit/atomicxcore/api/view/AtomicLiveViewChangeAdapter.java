/*
 * Callback contract through which the live view asks its user to build and refresh per-unit views,
 * and reports video-frame geometry and volume changes.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AtomicLiveViewChangeAdapter {
    @Nullable
    View onCreateUnitView(@Nullable UnitInfo unitInfo);

    void onUpdateUnitView(@Nullable UnitInfo unitInfo, @Nullable View view);

    void onVideoViewFrameChanged(float left, float top, float width, float height);

    void onVolumeChanged(@Nullable UnitInfo unitInfo, int volume, @Nullable View view);

    /**
     * Holds a do-nothing onVolumeChanged that implementers can delegate to when they ignore
     * volume.
     */
    final class DefaultImpls {
        public static void onVolumeChanged(@NotNull AtomicLiveViewChangeAdapter adapter, @Nullable UnitInfo unitInfo, int volume,
                @Nullable View view) {}
    }
}
