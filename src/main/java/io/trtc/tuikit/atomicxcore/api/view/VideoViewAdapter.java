package io.trtc.tuikit.atomicxcore.api.view;

import android.view.View;

import io.trtc.tuikit.atomicxcore.api.live.SeatInfo;

import org.jetbrains.annotations.Nullable;

/**
 * Supplies custom seat and battle views. Every method may return null, so callers must handle a
 * missing view.
 */
public interface VideoViewAdapter {
    // Create a video view for a co-host seat
    // @param seatInfo Seat information
    // @param streamType Layer the view is placed on
    // @return Custom video view
    @Nullable
    View createCoHostView(@Nullable SeatInfo seatInfo, @Nullable ViewLayer streamType);

    // Create a video view for a co-guest seat
    // @param seatInfo Seat information
    // @param streamType Layer the view is placed on
    // @return Custom video view
    @Nullable
    View createCoGuestView(@Nullable SeatInfo seatInfo, @Nullable ViewLayer streamType);

    // Create a video view for a battle seat
    // @param seatInfo Seat information
    // @return Custom video view
    @Nullable
    View createBattleView(@Nullable SeatInfo seatInfo);

    // Create the container view for a battle
    // @return Custom video view
    @Nullable
    View createBattleContainerView();
}
