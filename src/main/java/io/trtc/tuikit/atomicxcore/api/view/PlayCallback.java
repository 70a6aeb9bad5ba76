package io.trtc.tuikit.atomicxcore.api.view;

import org.jetbrains.annotations.Nullable;

/**
 * Reports the state of a preview started with LiveCoreView.startPreviewLiveStream. liveId may be
 * null.
 */
public interface PlayCallback {
    /// Playback started successfully.
    /// @param liveId Live room ID.
    void onPlaying(@Nullable String liveId);

    /// Playback is buffering.
    /// @param liveId Live room ID.
    void onLoading(@Nullable String liveId);

    /// Playback failed.
    /// @param liveId Live room ID.
    /// @param code Error code.
    /// @param message Error description.
    void onPlayError(@Nullable String liveId, @Nullable Integer code, @Nullable String message);
}
