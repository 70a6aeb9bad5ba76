package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * Like event listener
 */
@SuppressWarnings({"unused", "EmptyMethod"})
public abstract class LikeListener {
    /**
     * Received likes
     */
    public void onReceiveLikesMessage(@NotNull String liveID, long totalLikesReceived, @NotNull LiveUserInfo sender) {

    }
}
